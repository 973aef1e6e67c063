/*
 * Adds or removes a fixed group of lines in a LinePathImageLayout's line list, depending on which
 * side of a threshold an anchor line's intercept lies.
 */
package mobi.alriro.lib.collage.core;

import java.util.List;

public class LineOperation {
    public enum ChangeType{ADD,DEL}
    private LayoutLine anchorLine;
    private float threshold;
    private ChangeType aboveAction;
    private ChangeType belowAction;
    private List<LayoutLine> lines;
    private LinePathImageLayout layout;
    private boolean useAlternate;
    private float hysteresis;
    private ChangeType hysteresisMode;
    public void insertLines() {
        if(lines!=null){
            List<LayoutLine> gLines=layout.getLineList();
            // Insertion is skipped when the group's first line is already present, which prevents
            // duplicates on repeated calls.
            int i=gLines.indexOf(lines.get(0));
            if(i==-1){
               for(LayoutLine line:lines)
                    gLines.add(gLines.indexOf(line.getPreviousLine())+1,line);

            }

        }

    }

    public void checkAndApply() {
        float compareValue = useAlternate ? anchorLine.getYIntercept()
                : anchorLine.getXIntercept();
        // The hysteresis shifts the threshold by twice its value: with a threshold of 100, a
        // hysteresis of 5 and ADD mode, the threshold becomes 110, so an intercept of 105 takes
        // the below branch.
        float changeOn = threshold;
        if (hysteresisMode == ChangeType.ADD)
            changeOn += hysteresis * 2;
        else if (hysteresisMode == ChangeType.DEL)
            changeOn -= hysteresis * 2;

        if (compareValue > changeOn) {
            if (aboveAction == ChangeType.ADD) insertLines();
            else if (aboveAction == ChangeType.DEL) removeLines();
        } else if (compareValue <= changeOn) {
            if (belowAction == ChangeType.ADD) insertLines();
            else if (belowAction == ChangeType.DEL) removeLines();
        }
    }

    public void removeLines() {
        if(lines!=null){
            List<LayoutLine> gLines=layout.getLineList();
            for(LayoutLine line:lines) {
                int i = gLines.indexOf(line);
                if (i != -1) {
                    // Removal matches by name through LayoutLine.equals.
                    gLines.remove(line);
                }
            }
        }
    }
    public void setHysteresis(float h){
        hysteresis=h;
    }
}
