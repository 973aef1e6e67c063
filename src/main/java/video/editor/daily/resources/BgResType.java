/*
 * The kinds a background resource can be: image, tile, color or blur.
 */
package video.editor.daily.resources;

public enum BgResType {
    IMAGE,TILE,COLOR,BLUR
}
