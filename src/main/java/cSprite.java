import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Draws sprite frames whose layout is described by a shared animation table and a m_iAnimStep-data byte
 * array, with one image and pixel table per layer.
 */
public final class cSprite
{
	int m_iSequence = -1;
	public int m_iOffsetAnimStep;
	int m_iAnchor = Graphics.TOP | Graphics.LEFT;
	private int elapsed;
	public int m_iTransform;
	int tick;
	int duration;
	int m_iAnim;
	int m_iAnimStep;
	int m_iTotalLayer;
	private int mode;
	private byte[] frameData;
	private short[] animTable;
	Image[] m_a_oLayerImage;
	public byte[][] m_a2_i8LayerModules;


	cSprite(int sx, byte[] data, short[] table)
	{
		m_iTotalLayer = sx;
		m_a_oLayerImage = new Image[m_iTotalLayer];
		m_a2_i8LayerModules = new byte[m_iTotalLayer][];
		frameData = data;
		animTable = table;
	}


	public final boolean mAnimSet(int animType, int playMode)
	{
		// Every animation takes two table entries: a start offset and a m_iAnimStep count; a count of
		// zero means that animation is absent.
		if ((animTable[(animType << 1) + 1] & 0xffff) == 0)
		{
			return false;
		}
		m_iAnim = animType << 1;
		mode = playMode;
		m_iAnimStep = 0;
		tick = 0;
		mModuleSetSequence(0);

		return true;
	}


	public final void mAnimSetTimer(int dur, boolean reset)
	{
		duration = dur;

		if (elapsed > duration || reset)
		{
			elapsed = 0;
		}
	}


	public final boolean mAnimCheckAvailable(int index)
	{
		if ((animTable[(index << 1) + 1] & 0xffff) != 0)
		{
			return true;
		}
		return false;
	}


	public final boolean mAnimCheckEnd()
	{
		if (mode == 2 && (elapsed >= duration))
		{
			return true;
		}

		return false;
	}


	public final void mModuleSetSequence(int type)
	{
		int offset = 0;
		if(animTable != null)
		{
			// Each m_iAnimStep covers 4 bytes for each layer. For example, with 3 layers, 5 frames and
			// type 1, the start offset moves forward by 5*3*4 = 60 bytes.
			offset = (animTable[m_iAnim] & 0xffff) + type * ((animTable[m_iAnim + 1] & 0xffff) * (m_iTotalLayer << 2));
		}
		// m_iOffsetAnimStep is rebuilt from the base and the current m_iAnimStep every time, so it matches
		// the m_iAnimStep counter even when the same animation is selected again.
		if (m_iSequence != offset)
		{
			m_iSequence = offset;
		}
		m_iOffsetAnimStep = m_iSequence + (m_iAnimStep * (4 * m_iTotalLayer));
	}


	public final void mModuleNextStep()
	{
		if (frameData != null && elapsed >= duration && mode != 2)
		{
			elapsed = 0;
			++m_iAnimStep;
			// Mode 1 loops back to m_iAnimStep 0. Any other mode stops on the last m_iAnimStep and switches to
			// mode 2, after which mAnimCheckEnd reports done once elapsed reaches duration.
			int last = (animTable[m_iAnim + 1] & 0xffff) - 1;

			if (mode == 1)
			{
				if (m_iAnimStep > last)
				{
					m_iAnimStep = 0;
				}
			}
			else if (m_iAnimStep >=last)
			{
				m_iAnimStep = last;
				mode = 2;
			}
			m_iOffsetAnimStep = m_iSequence + (m_iAnimStep * (4 * m_iTotalLayer));
		}
		else
		{
			++elapsed;
		}
		++tick;
	}


	private final int getPixelOffset(int index)
	{
		if(m_iOffsetAnimStep < 0)
		{
			// A negative offset falls back to the first m_iAnimStep entry of this layer.
			return index << 2;
		}
		return m_iOffsetAnimStep + (index << 2);
	}

	private int getBaseOffset(int ith)
	{
		int offset = m_iSequence + (ith * (4 * m_iTotalLayer));
		return (offset < 0) ? 0 : offset;
	}

	private final int decodeOffset(int offset)
	{
		// The low 5 bits of the first byte together with the second byte form a record index;
		// times 4 gives the byte offset of that record (x, y, w, h) in m_a2_i8LayerModules.
		return (((frameData[offset] & 31) << 8) | (frameData[offset + 1] & 255)) << 2;
	}


	public final int mLayerGetAnchorX(int i)
	{
		int ith = getPixelOffset(i);
		byte ox = frameData[ith + 2];

		if ((m_iTransform & 2) == 0)
		{
			return ox;
		}

		int offset = decodeOffset(ith);
		int trans = getTransform(ith, true);
		int x;

		// Transform bit 4 swaps the axes, so the height byte takes the place of the width byte.
		if ((trans & 4) != 0)
		{
			x = m_a2_i8LayerModules[i][offset + 3] & 255;
		}
		else
		{
			x = m_a2_i8LayerModules[i][offset + 2] & 255;
		}
		// When mirrored horizontally, the offset is taken from the other edge, so the sprite
		// mirrors about its m_iAnchor: a width of 10 with ox 2 gives -11.
		return -x - ox + 1;
	}


	public final int mLayerGetAnchorY(int i)
	{
		int ith = getPixelOffset(i);
		byte oy = frameData[ith + 3];

		if ((m_iTransform & 1) == 0)
		{
			return oy;
		}

		int offset = decodeOffset(ith);
		int trans = getTransform(ith, true);
		int y;

		if ((trans & 4) != 0)
		{
			y = m_a2_i8LayerModules[i][offset + 2] & 255;
		}
		else
		{
			y = m_a2_i8LayerModules[i][offset + 3] & 255;
		}
		return -y - oy + 1;
	}


	public final short mLayerGetWidth(int i)
	{
		int ith = getPixelOffset(i);
		int offset = decodeOffset(ith);
		int trans = getTransform(ith, true);
		short sx;

		if ((trans & 4) != 0)
		{
			sx = (short) (m_a2_i8LayerModules[i][offset + 3] & 255);
		}
		else
		{
			sx = (short) (m_a2_i8LayerModules[i][offset + 2] & 255);
		}

		return sx;
	}


	public final short mLayerGetWidth(int i, int ith)
	{
		int pos = getBaseOffset(ith);
		int offset = decodeOffset(pos);
		int trans = getTransform(pos, true);
		short x;

		if ((trans & 4) != 0)
		{
			x = (short) (m_a2_i8LayerModules[0][offset + 3] & 255);
		}
		else
		{
			x = (short) (m_a2_i8LayerModules[0][offset + 2] & 255);
		}

		return x;
	}


	public final short mLayerGetHeight(int i)
	{
		int ith = getPixelOffset(i);
		int offset = decodeOffset(ith);
		int trans = getTransform(ith, true);
		short sy;

		if ((trans & 4) != 0)
		{
			sy = (short) (m_a2_i8LayerModules[i][offset + 2] & 255);
		}
		else
		{
			sy = (short) (m_a2_i8LayerModules[i][offset + 3] & 255);
		}

		return sy;
	}


	public final short mLayerGetHeight(int i, int ith)
	{
		int pos = getBaseOffset(ith);
		int offset = decodeOffset(pos);
		int trans = getTransform(pos, true);
		short y;

		if ((trans & 4) != 0)
		{
			y = (short) (m_a2_i8LayerModules[0][offset + 2] & 255);
		}
		else
		{
			y = (short) (m_a2_i8LayerModules[0][offset + 3] & 255);
		}

		return y;
	}


	// transform bits are the top three bits of the m_iAnimStep entry; flag value 2 flips them
	private final int getTransform(int ith, boolean useFlags)
	{
		int f = !useFlags ? 0 : m_iTransform;
		int trans = (frameData[ith] & 224) >> 5;

		if (f == 2)
		{
			if ((trans & 4) != 0)
			{
				trans ^= 1;
			}
			else
			{
				trans ^= 2;
			}
		}
		return trans;
	}


	public final void mDrawLayer(int x, int y, int i, boolean useFlags)
	{
		int ith = getPixelOffset(i);
		int offset = decodeOffset(ith);
		int w;

		if ((w = m_a2_i8LayerModules[i][offset + 2] & 255) == 0)
		{
			return;
		}
		int sx = m_a2_i8LayerModules[i][offset] & 255;
		int sy = m_a2_i8LayerModules[i][offset + 1] & 255;
		int h = m_a2_i8LayerModules[i][offset + 3] & 255;
		int dx = x + mLayerGetAnchorX(i);
		int dy = y + mLayerGetAnchorY(i);
		cGame.s_oGraphics.drawRegion(m_a_oLayerImage[i], sx, sy, w, h, getTransform(ith, useFlags), dx, dy, Graphics.LEFT | Graphics.TOP);
	}
}
