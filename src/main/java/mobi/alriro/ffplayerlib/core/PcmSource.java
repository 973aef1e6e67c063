/*
 * Declares what a PCM producer offers readers: buffer size, position, index, sample rate and
 * chunked byte reads.
 */
package mobi.alriro.ffplayerlib.core;

public interface PcmSource {
    public int getBufferSize();

    public int getPosition();

    public int getIndex();

    public byte[] readChunk(int length);

    public int getSampleRate();
}
