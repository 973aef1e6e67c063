/*
 * Maps an app's package name to the display name used in the rate prompt, and falls back to a
 * fixed name for packages not listed.
 */
package mobi.alriro.lib.rate;

public class AppNames2 {
	public static String getAppName(String packageName){
		// Any package not matched below returns this fallback; equals is called on packageName, so
		// a null argument throws.
		String appName="charmingapps";
		// Packages are tested in order with exact, case-sensitive matches, and the first match
		// wins.
		if(packageName.equals("mobi.alriro.collagequick")){
			appName="Quick Grid";
		}else if(packageName.equals("club.magicphoto.squarequicknew")){
			appName="Square Quick";
		}else if(packageName.equals("club.magicphoto.bananacam")){
			appName="Look Me";
		}else if(packageName.equals("mobi.alriro.fotocollage")){
			appName="Photo Collage";
		}else if(packageName.equals("club.magicphoto.quicksquare")){
			appName="Insta Square";
		}else if(packageName.equals("mobi.alriro.collagemaker")){
			appName="Collage Maker";
		}else if(packageName.equals("mobi.alriro.bluevcr")){
			appName="CameraGo";
		}else if(packageName.equals("mobi.alriro.mymovie")){
			appName="MyMovie";
		}else if(packageName.equals("mobi.alriro.foodcamera")){
			appName="FoodCamera";
		}else if(packageName.equals("mobi.alriro.quicksquarenew")){
			appName="Insta Square";
		}else if(packageName.equals("mobi.alriro.mycollage")){
			appName="MyCollage";
		}else if(packageName.equals("mobi.alriro.funcollage")){
			appName="FunnyCollage";
		}else if(packageName.equals("video.editor.daily")){
			appName="MagoVideo";
		}else if(packageName.equals("videoeditor.vlogeditor.youtubevlog.vlogstar")){
			appName="VlogU";
		}
		return appName;
	}

}
