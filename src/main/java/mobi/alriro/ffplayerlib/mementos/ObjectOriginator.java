/*
 * Contract for objects that snapshot themselves into mementos and restore from them.
 */
package mobi.alriro.ffplayerlib.mementos;

/**
 * 可以保存到备忘录并从中恢复的对象
 */
public interface ObjectOriginator {
    ObjectMemento createMemento();

    void restoreFromMemento(ObjectMemento memento);

    long getOriginatorMark();
}
