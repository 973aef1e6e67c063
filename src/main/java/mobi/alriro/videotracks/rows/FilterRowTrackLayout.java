/*
 * Lays out part holders in lines like the base row layout, except that all filter parts go into
 * the first line whatever their overlaps. The other parts are then packed first-fit after them,
 * possibly into that same line. Each line's parts are then centred vertically, the row height is
 * set, and the row below is moved to start under this one.
 */
package mobi.alriro.videotracks.rows;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.ffplayerlib.part.FilterPart;
import mobi.alriro.videotracks.parts.PartHolder;

public class FilterRowTrackLayout extends TrackRowLayout {

	public FilterRowTrackLayout(List<PartHolder> tracks) {
		super(tracks);
	}
	@Override
	public void shotAllTrackPart() {
		lines.clear();

		// All filter parts share the first line; the others are laid out below it
		List<PartHolder> fList = new ArrayList<PartHolder>();
		List<PartHolder> oList = new ArrayList<PartHolder>();

		for(PartHolder tph : tracks){
			if(tph.getPart() instanceof FilterPart){
				fList.add(tph);
			}else {
				oList.add(tph);
			}
		}
		// With no filter parts, no line is reserved and packing starts from empty.
		if (fList.size() > 0){
			lines.add(fList);
		}

		// Each part goes to the first line where it overlaps no other part
		for (PartHolder tph : oList) {
			boolean noOverlap = true;
			for (List<PartHolder> line : lines) {
				noOverlap = true;
				for (PartHolder savedPart : line) {
					if (savedPart.contains(tph)) {
						noOverlap = false;
						break;
					}
				}
				if (noOverlap) {
					line.add(tph);
					break;
				}
			}
			// A new line opens when every existing line overlaps, or when no line exists yet, in
			// which case the loop above never ran.
			if (!noOverlap || lines.size() == 0) {
				List<PartHolder> line = new ArrayList<PartHolder>();
				line.add(tph);
				lines.add(line);
			}

		}

		float top = topMagin + topPadding;
		for (List<PartHolder> line : lines) {
			for (PartHolder tph : line) {
				float h = tph.getTrackHeight();
				tph.setTopMobile((lineHeight - h) / 2 + top);
				tph.update();
			}
			if (lines.size() > 0) {
				top += lineHeight;
			}
		}
		height = top - topMagin;

		if (belowTrackPartRowHandler != null) {
			belowTrackPartRowHandler.changeAllTopMobile(top);
		}
	}
}
