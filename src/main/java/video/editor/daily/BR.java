/*
 * Data-binding variable id table; its one id, _all, has the value 0.
 */
package video.editor.daily;

public class BR {
  public static final int _all = 0;
}
