/*
 * Common Serializable base letting every memento pass through Java object streams.
 */
package mobi.alriro.ffplayerlib.mementos;

import java.io.Serializable;

/**
 * 备忘录, 以序列化的形式保存到草稿里
 */
public abstract class ObjectMemento implements Serializable {
    private static final long serialVersionUID = 1L;
}
