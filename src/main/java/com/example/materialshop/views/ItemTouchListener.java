/*
 * Drag reorder callbacks: each move step, then the final drop position.
 */
package com.example.materialshop.views;

/**
 * 拖动排序的回调，ItemTouchCallback 在每一步和松手时调用。
 */
public interface ItemTouchListener {

    void itemTouchOnMove(int oldPosition, int newPosition);

    void itemMoveEnd(int newPosition);
}
