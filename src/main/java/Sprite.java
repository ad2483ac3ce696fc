/*
 * Plays frame animations whose layers are clipped from images and drawn with optional mirroring.
 * frameTable holds a (base, frame count) pair per animation. start and updateOffset turn that pair
 * into a byte offset in frameData, where each frame stores one 4-byte record per layer. A record
 * holds a transform, the index of a 4-byte clip (x, y, width, height) in that layer's pixelData
 * row, and a signed drawing offset. advance must be called once per tick, and draw and the getters
 * read the current frame.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Sprite {
    int frame;                  
    int baseOffset = -1;           
    private int mode;         // animation mode: 1 loops, 2 finished
    /**
     * Index into frameTable of the running animation's base entry; its frame count sits at the
     * next index.
     */
    int  animOffset;                 
    private byte[] frameData;            

    public byte[][] pixelData;          

    private short[] frameTable;         
    public int currentOffset;          
    int size;
    public int flags;                  

    
    /**
     * Ticks spent on the current frame; advance steps the frame once this reaches duration.
     */
    private int  tick;                
    int duration;               // ticks per frame
    int elapsed;                
    int frameCount;             
 
    Image[] frames;             
    
    /**
     * frameCount is the number of layers, each with its own image and clip table, so every frame
     * record spans frameCount * 4 bytes.
     */
    Sprite(int frameCount, byte[] frameData, short[] frameTable) {
        this.size       = 20;
        this.frameCount  = frameCount;
        this.frames      = new Image[this.frameCount];
        this.pixelData   = new byte[this.frameCount][];
        this.frameData   = frameData;
        this.frameTable  = frameTable;
    }
 
    /**
     * Refuses an animation with zero frames and leaves the current one running; otherwise it
     * rewinds to frame 0 without resetting tick.
     */
    public final boolean start(int animIndex, int mode) {
        if ((frameTable[animIndex * 2 + 1] & 0xFFFF) == 0) return false;

        animOffset = animIndex * 2;
        this.mode  = mode;
        frame      = 0;
        elapsed    = 0;

        updateOffset(0);
        return true;
    }

    public final void setDelay(int delay, boolean force) {
        duration = delay;
        if (tick > duration || force) tick = 0;
    }

    public final boolean hasFrame(int animIndex) {
        return (frameTable[animIndex * 2 + 1] & 0xFFFF) != 0;
    }

    public final boolean isFinished() {
        return (mode == 2 && tick >= duration);
    }

    /**
     * Skips hitboxIndex whole animations past the base: with base 40, 3 frames and 2 layers, index
     * 1 gives 40 + 1 * 3 * 8 = 64, and frame 2 then sits at 64 + 16 = 80.
     */
    public final void updateOffset(int hitboxIndex) {
        int offset = 0;
        if (frameTable != null) {
            int base   = frameTable[animOffset]     & 0xFFFF;
            int stride = (frameTable[animOffset + 1] & 0xFFFF) * (frameCount * 4);
            offset = base + hitboxIndex * stride;
        }
        if (baseOffset != offset) {
            baseOffset    = offset;
        }
        currentOffset = baseOffset + frame * (frameCount * 4);
    }

    /**
     * A frame change resets tick, so each frame shows for duration + 1 calls. Mode 1 wraps to
     * frame 0; any other mode stops on the last frame and becomes mode 2, after which only tick
     * grows, so isFinished turns true once the last frame has shown for duration ticks.
     */
    public final void advance() {
        if (frameData != null && tick >= duration && mode != 2) {
            tick = 0;
            frame++;

            int last = (frameTable[animOffset + 1] & 0xFFFF) - 1;

            if (mode == 1) {
                if (frame > last) frame = 0;
            } else {
                if (frame >= last) {
                    frame = last;
                    mode  = 2;
                }
            }

            currentOffset = baseOffset + frame * (frameCount * 4);

        } else {
            tick++;
        }

        elapsed++;
    }

    /**
     * Before any offset is set, the layer's record is read from the start of frameData.
     */
    private final int pixelOffset(int hitboxIndex) {
        if (currentOffset < 0) return (hitboxIndex << 2);

        return currentOffset + (hitboxIndex << 2);
    }

    private int frameBase(int frameIndex) {
        int base = baseOffset + frameIndex * (frameCount * 4);
        return base < 0 ? 0 : base;
    }

    /**
     * Turns the 13-bit clip index in the record's first two bytes into a byte offset in a
     * pixelData row; the top three bits hold the transform.
     */
    private final int readOffset(int offset) {
        return (((frameData[offset] & 0x1F) << 8) | (frameData[offset + 1] & 0xFF)) << 2;
    }

    /**
     * With flag bit 2 set, the offset is mirrored as 1 - width - x. Width comes from the clip's
     * stored height when the transform swaps axes, so x = -5 and width 10 give -4.
     */
    public final int getOffsetX(int hitboxIndex) {
        int offset  = pixelOffset(hitboxIndex); 
        byte xByte = frameData[offset + 2]; 

        if ((flags & 2) == 0) return xByte; 

        int off  = readOffset(offset);
        int flip = getFlipBits(offset, true);
        int xAdj;

        if ((flip & 0x4) != 0)
            xAdj = pixelData[hitboxIndex][off + 3] & 0xFF;
        else
            xAdj = pixelData[hitboxIndex][off + 2] & 0xFF; 

        return 1 - xAdj - xByte;
    }

    public final int getOffsetY(int hitboxIndex) {
        int offset  = pixelOffset(hitboxIndex); 
        byte yByte = frameData[offset + 3]; 

        if ((flags & 1) == 0) return yByte; 

        int off  = readOffset(offset);
        int flip = getFlipBits(offset, true);
        int yAdj;

        if ((flip & 0x4) != 0)
            yAdj = pixelData[hitboxIndex][off + 2] & 0xFF;
        else
            yAdj = pixelData[hitboxIndex][off + 3] & 0xFF;

        return 1 - yAdj - yByte;
    }

    /**
     * Returns the clip's on-screen width, which is its stored height when transform bit 0x4 is
     * set.
     */
    public final short getAttr(int hitboxIndex) {
        int offset = pixelOffset(hitboxIndex);
        int off    = readOffset(offset);
        int flip   = getFlipBits(offset, true);

        if ((flip & 0x4) != 0)
            return (short)(pixelData[hitboxIndex][off + 3] & 0xFF);
        else
            return (short)(pixelData[hitboxIndex][off + 2] & 0xFF);
    }

    /**
     * Reads the first layer's width in frame frameIndex of the running animation, not in the
     * current frame.
     */
    public final short getAttrAt(int hitboxIndex, int frameIndex) {
        int base = frameBase(frameIndex);
        int off  = readOffset(base);
        int flip = getFlipBits(base, true);

        if ((flip & 0x4) != 0)
            return (short)(pixelData[0][off + 3] & 0xFF);
        else
            return (short)(pixelData[0][off + 2] & 0xFF);
    }

    public final short getIndexValue(int spriteIndex) {
        int offset = pixelOffset(spriteIndex);
        int off    = readOffset(offset);
        int flip   = getFlipBits(offset, true);

        if ((flip & 0x4) != 0)
            return (short)(pixelData[spriteIndex][off + 2] & 0xFF);
        else
            return (short)(pixelData[spriteIndex][off + 3] & 0xFF);
    }

    public final short getIndexValueAt(int hitboxIndex, int frameIndex) {
        int base = frameBase(frameIndex);
        int off  = readOffset(base);
        int flip = getFlipBits(base, true);

        if ((flip & 0x4) != 0)
            return (short)(pixelData[0][off + 2] & 0xFF);
        else
            return (short)(pixelData[0][off + 3] & 0xFF);
    }

    /**
     * Only when flags is exactly 2 is the stored transform changed: bit 0 is toggled if bit 0x4 is
     * set, and bit 1 otherwise. applyFlags false keeps the stored value.
     */
    private final int getFlipBits(int offset, boolean applyFlags) {
        int activeFlags = !applyFlags ? 0 : flags;
        int flip = (frameData[offset] & 0xE0) >> 5;

        if (activeFlags != 2) return flip;

        if ((flip & 0x4) != 0)
            return flip ^ 0x1;
        else
            return flip ^ 0x2;
    }

    public final void draw(int cx, int cy, int hitboxIndex, boolean applyFlags) {
        int offset = pixelOffset(hitboxIndex);
        int off    = readOffset(offset);

        int width = pixelData[hitboxIndex][off + 2] & 0xFF;
        // A zero-width clip marks an empty layer and draws nothing.
        if (width == 0) return;

        int srcX = pixelData[hitboxIndex][off]     & 0xFF;
        int srcY = pixelData[hitboxIndex][off + 1] & 0xFF;
        int srcH = pixelData[hitboxIndex][off + 3] & 0xFF;

        int dx = cx + getOffsetX(hitboxIndex);
        int dy = cy + getOffsetY(hitboxIndex);

        // Needs GameCanvas.graphics to be set; pauseApp sets it to null.
        GameCanvas.graphics.drawRegion(
            frames[hitboxIndex],
            srcX, srcY, width, srcH,
            getFlipBits(offset, applyFlags),
            dx, dy, Graphics.LEFT | Graphics.TOP);
    }
}
