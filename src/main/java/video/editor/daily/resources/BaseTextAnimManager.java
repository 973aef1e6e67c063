/*
 * Holds the fixed, ordered list of text animation choices, each an AnimTextRes pairing a display
 * name, a normal and a pressed asset icon, and the AnimText subclass to run. The constructor
 * builds all twelve entries once, and getInstance keeps that one instance, so the first context
 * passed in is the one every entry holds. Lookup works only by position through getCount and
 * getRes(int); lookup by name always returns null or false.
 */
package video.editor.daily.resources;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.animtext.AnimText;
import mobi.alriro.animtext.DefaultAnimText;
import mobi.alriro.animtext.FaderAnimText;
import mobi.alriro.animtext.FallAnimText;
import mobi.alriro.animtext.HorTranAnimText;
import mobi.alriro.animtext.HypercolorAnimText;
import mobi.alriro.animtext.JumpAnimText;
import mobi.alriro.animtext.PopUpAnimText;
import mobi.alriro.animtext.RevealAnimText;
import mobi.alriro.animtext.ShakeAnimText;
import mobi.alriro.animtext.SkewAnimText;
import mobi.alriro.animtext.VerTranAnimText;
import mobi.alriro.animtext.ZoomAnimText;
import mobi.alriro.animtext.resources.AnimTextRes;
import mobi.alriro.lib.resource.WBRes;
import mobi.alriro.lib.resource.manager.WBManager;

import video.editor.daily.R;

public class BaseTextAnimManager implements WBManager
{
	private Context context;
	@Override
	public int getCount()
	{
		return resList.size();
	}

	/**
	 * Valid indexes are 0 to 11; any other index throws IndexOutOfBoundsException from the list.
	 */
	@Override
	public WBRes getRes(int i)
	{
		return resList.get(i);
	}
	/**
	 * Order here is the index order seen by getRes(int): index 0 is the no-animation entry, whose
	 * name comes from string resources while the other eleven use literal English names. For
	 * example getRes(4) is Pop Up.
	 */
	public BaseTextAnimManager(Context context)
	{
		this.context=context;

		AnimTextRes animTextRes = iniAnimTextRes(context.getString(R.string.none) , 
				  "animtext/anim_icons/img_text_anim_none.webp",
				 "animtext/anim_icons/img_text_anim_none_pressed.webp", DefaultAnimText.class);//默认

		resList.add(animTextRes);

		 animTextRes = iniAnimTextRes("Color" , "animtext/anim_icons/img_text_anim_01.webp",
				"animtext/anim_icons/img_text_anim_01_pressed.webp" , HypercolorAnimText.class);//Hypercolor
		 resList.add(animTextRes);
		 
		 animTextRes = iniAnimTextRes(("Zoom") , "animtext/anim_icons/img_text_anim_02.webp" , 
				"animtext/anim_icons/img_text_anim_02_pressed.webp" , ZoomAnimText.class);//文字的缩放
		resList.add(animTextRes);
		
		animTextRes = iniAnimTextRes(("Shake") , "animtext/anim_icons/img_text_anim_03.webp" , 
				"animtext/anim_icons/img_text_anim_03_pressed.webp" , ShakeAnimText.class);//左右摇摆
		resList.add(animTextRes);
		
		animTextRes = iniAnimTextRes(("Pop Up") , "animtext/anim_icons/img_text_anim_12.webp" , 
				"animtext/anim_icons/img_text_anim_12_pressed.webp" , PopUpAnimText.class);//弹出文字
		resList.add(animTextRes);
		
		animTextRes = iniAnimTextRes(("Skew") , "animtext/anim_icons/img_text_anim_05.webp" , 
				"animtext/anim_icons/img_text_anim_05_pressed.webp" , SkewAnimText.class);//傾斜動畫
		resList.add(animTextRes);
		
		animTextRes = iniAnimTextRes(("Fader") , "animtext/anim_icons/img_text_anim_07.webp" ,
				 "animtext/anim_icons/img_text_anim_07_pressed.webp" , FaderAnimText.class);//逐字显示
		resList.add(animTextRes);
		
		animTextRes = iniAnimTextRes(("Fall") , "animtext/anim_icons/img_text_anim_08.webp" , 
				"animtext/anim_icons/img_text_anim_08_pressed.webp" , FallAnimText.class);//逐字下落
		resList.add(animTextRes);
		
		animTextRes = iniAnimTextRes(("HorTran") , "animtext/anim_icons/img_text_anim_09.webp" , 
				"animtext/anim_icons/img_text_anim_09_pressed.webp" , HorTranAnimText.class);//从左至右
		resList.add(animTextRes);
		
		animTextRes = iniAnimTextRes(("VerTran") , "animtext/anim_icons/img_text_anim_11.webp" , 
				"animtext/anim_icons/img_text_anim_11_pressed.webp" , VerTranAnimText.class);//垂直显示
		resList.add(animTextRes);
		
		animTextRes = iniAnimTextRes(("Jump") , "animtext/anim_icons/img_text_anim_04.webp" , 
				"animtext/anim_icons/img_text_anim_04_pressed.webp" , JumpAnimText.class);//逐字弹跳
		resList.add(animTextRes);
		
		animTextRes = iniAnimTextRes(("Reveal") , "animtext/anim_icons/img_text_anim_06.webp" , 
				"animtext/anim_icons/img_text_anim_06_pressed.webp" , RevealAnimText.class);//逐字显示
		resList.add(animTextRes);

	}
	
	/**
	 * Builds one entry with icons read from assets; the pressed icon is stored as the selected
	 * icon path, and the resource keeps the manager's context for loading them.
	 */
	private AnimTextRes iniAnimTextRes(String name ,String iconFileName , String conNileSelectedName ,
			Class<? extends AnimText> animClass)
	{
		AnimTextRes animTextRes=new AnimTextRes();
		animTextRes.setName(name);
		animTextRes.setContext(context);
		animTextRes.setAnimClass(animClass);
		animTextRes.setIconType(WBRes.LocationType.ASSERT);
		animTextRes.setIconFileName(iconFileName);
		animTextRes.setSelectedIconPath(conNileSelectedName);
		return animTextRes;
	}
	
	/**
	 * Declared after the constructor but initialized before its body runs, as Java field
	 * initializers are, so the adds there never see null.
	 */
	private List<AnimTextRes> resList = new ArrayList<>();

	/**
	 * Name lookup is not supported: this and isRes ignore the argument.
	 */
	@Override
	public WBRes getRes(String name)
	{
		return null;
	}

	@Override
	public boolean isRes(String name)
	{
		return false;
	}
	private static BaseTextAnimManager manager;

	/**
	 * Later calls return the first instance whatever context they pass.
	 */
	public static BaseTextAnimManager getInstance(Context context) {
		if(manager==null){
			manager = new BaseTextAnimManager(context);
		}
		return manager;
	}

}
