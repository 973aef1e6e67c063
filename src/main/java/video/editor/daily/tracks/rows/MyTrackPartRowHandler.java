/*
 * Sorts track parts into rows so that parts which overlap never share a row, then sets each part's
 * vertical position. Each part goes into the first row where contains() finds no conflict, or else
 * starts a new row. Rows are then stacked, and the handler below is moved down to the final
 * bottom.
 */
package video.editor.daily.tracks.rows;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.videotracks.parts.PartHolder;
import mobi.alriro.videotracks.rows.TrackRowLayout;

/**
 * 按片段是否重叠把轨道片段分行排列
 */
public class MyTrackPartRowHandler extends TrackRowLayout {

    public MyTrackPartRowHandler(List<PartHolder> tracks) {
        super(tracks);
    }

    @Override
    public void shotAllTrackPart() {
        lines.clear();

        for (PartHolder part : tracks) {
            boolean isAdded = true;
            for (List<PartHolder> line : lines) {
                isAdded = true;
                for (PartHolder p : line) {
                    if(p.contains(part)) {
                        isAdded = false;
                        break;
                    }
                }
                if(isAdded){
                    line.add(part);
                    break;
                }
            }

            // isAdded stays true when no rows exist yet, so the size check is what creates the
            // first row; false means every existing row had a conflict.
            if(!isAdded || lines.size() == 0) {
                List<PartHolder> newLine = new ArrayList<>();
                newLine.add(part);
                lines.add(newLine);
            }
        }

        // Rows start at topMagin plus topPadding and step by 1.2 times lineHeight, with parts
        // centred in lineHeight: topMagin 10, topPadding 5, lineHeight 40 and a 30-high part give
        // a first top of 20, and two rows give a height of 101.
        float lastTop = topMagin + topPadding;
        for (List<PartHolder> line : lines) {
            for (PartHolder p : line) {
                float trackH = p.getTrackHeight();
                p.setTopMobile(lastTop + (lineHeight - trackH) / 2);
                p.update();
            }

            lastTop += lineHeight * 1.2f;
        }

        height = lastTop - topMagin;

        if (belowTrackPartRowHandler != null)
            belowTrackPartRowHandler.changeAllTopMobile(lastTop);

    }
}
