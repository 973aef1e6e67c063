/*
 * Arranges a row of timeline part holders into stacked lines and places them vertically.
 * shotAllTrackPart packs holders first-fit in tracks order, centres each holder in its line, sets
 * height, and moves the linked row below, if any, to start at this row's bottom through
 * changeAllTopMobile. selectATrackPart reorders tracks, which changes where the next packing puts
 * a holder.
 */
package mobi.alriro.videotracks.rows;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.videotracks.parts.PartHolder;

public class TrackRowLayout {
	protected float topMagin;
	protected float lineHeight;
	protected float height;
	protected boolean isSmall=true;
	protected float topPadding;
	protected  List<List<PartHolder>> lines;

	protected List<PartHolder> tracks;
	protected TrackRowLayout belowTrackPartRowHandler;

	public TrackRowLayout(List<PartHolder> tracks) {
		this.tracks = tracks;
		lines = new ArrayList<>();
	}

	/**
	 * Moves the row to top: topMagin 100 and top 140 give dis 40, and each holder then gets
	 * postTopMobile(-40).
	 */
	public void changeAllTopMobile(float top) {
		float dis = top - topMagin ;
		topMagin = top;
		for(PartHolder tph:tracks ){
			tph.postTopMobile(-dis);
		}
	}

	/**
	 * Bounds are strict: a y equal to topMagin or to the row's bottom counts as outside.
	 */
	public boolean contains(float y) {

		return topMagin< y && y<(topMagin+height);
	}


	public float getHeight() {
		return height;
	}
	public boolean isSmall() {
		return isSmall;
	}

	/**
	 * Moves track in the tracks list to the index of its line's first holder, so the next packing
	 * reaches it earlier. Nothing changes when track is already first in its line or is in no
	 * line.
	 */
	public void selectATrackPart(PartHolder track) {
		if(lines.size()>0){
			for(List<PartHolder> line:lines){
				if(line.contains(track)){
					PartHolder tph = line.get(0);
					if(tph!=track){
						int index = tracks.indexOf(tph);
						tracks.remove(track);
						tracks.add(index,track);
					}
					return;
				}
			}
		}
	}

	public void setBelowTrackPartRowHandler(
			TrackRowLayout belowTrackPartRowHandler) {
		this.belowTrackPartRowHandler = belowTrackPartRowHandler;
	}

	public void setLineHeight(float lineHeight) {
		this.lineHeight = lineHeight;
	}
	public void setSmall(boolean isSmall) {
		this.isSmall = isSmall;
		for(PartHolder tph:tracks ){
			tph.setSmall(isSmall);
		}
	}

	public void setTopMagin(float topMagin) {
		this.topMagin = topMagin;
	}

	public void setTopPadding(float topPadding) {
		this.topPadding = topPadding;
	}

	public void shotAllTrackPart() {
		lines.clear();
		// Each part goes to the first line where it overlaps no other part
		for(PartHolder tph:tracks ){
			boolean noOverlap = true;
			for(List<PartHolder> line:lines){
				noOverlap = true;
				for(PartHolder sph:line){
					if(sph.contains(tph)){
						noOverlap = false;
						break;
					}
				}
				if(noOverlap){
					line.add(tph);
					break;
				}
			}
			if(!noOverlap || lines.size() == 0){
				List<PartHolder> line = new ArrayList<PartHolder>();
				line.add(tph);
				lines.add(line);
			}

		}

		// Height is topPadding plus one lineHeight per line: topMagin 100, topPadding 10 and 3
		// lines of 50 give top 260 and height 160.
		float top = topMagin + topPadding;
		for(List<PartHolder> line:lines){
			for(PartHolder tph:line){
				float h  = tph.getTrackHeight();
				tph.setTopMobile((lineHeight-h)/2 + top);
				tph.update();
			}
			top+=lineHeight;
		}
		height = top - topMagin;

		if(belowTrackPartRowHandler!=null){
			belowTrackPartRowHandler.changeAllTopMobile(top);
		}
	}



}
