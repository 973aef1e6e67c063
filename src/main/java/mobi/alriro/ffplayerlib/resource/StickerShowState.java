/*
 * One sticker keyframe: a start time and an android Matrix. clone and restoreFromMemento build
 * fresh Matrix objects, so copies never share one. The memento stores the matrix as its nine
 * values, and the start time doubles as the originator mark.
 */
package mobi.alriro.ffplayerlib.resource;

import android.graphics.Matrix;

import mobi.alriro.ffplayerlib.mementos.ObjectMemento;
import mobi.alriro.ffplayerlib.mementos.ObjectOriginator;
import mobi.alriro.ffplayerlib.mementos.StickerShowStateMemento;

/**
 * 贴纸的一个关键帧: 时间和显示矩阵
 */
public class StickerShowState implements ObjectOriginator {
    public long startTime;
    public Matrix matrix = new Matrix();

    @Override
    public StickerShowState clone() {
        StickerShowState state = new StickerShowState();
        state.startTime = startTime;
        // A copy of the matrix, so editing the clone leaves this keyframe unchanged.
        state.matrix = new Matrix(matrix);
        return state;
    }

    @Override
    public StickerShowStateMemento createMemento() {
        StickerShowStateMemento memento = new StickerShowStateMemento();
        memento.setStartTime(startTime);
        // Matrix.getValues writes the 3x3 matrix as nine floats in row-major order.
        float[] values = new float[9];
        matrix.getValues(values);
        memento.setMatValues(values);
        // Every memento made here is marked first.
        memento.setFirst(true);
        return memento;
    }

    @Override
    public void restoreFromMemento(ObjectMemento memento) {
        if (memento instanceof StickerShowStateMemento) {
            StickerShowStateMemento m = (StickerShowStateMemento) memento;
            startTime = m.getStartTime();
            // With no saved values, the new Matrix stays identity.
            matrix = new Matrix();
            if (m.getMatValues() != null) {
                matrix.setValues(m.getMatValues());
            }
        }
    }

    @Override
    public long getOriginatorMark() {
        // Two keyframes with the same start time share a mark.
        return startTime;
    }
}
