/*
 * Holds one animation sheet with its frame sequence and id. After computeBounds() it also holds
 * the first and last non-zero columns of a sample row, and the offset getters derive their values
 * from those.
 */
package unnamed;

import javax.microedition.lcdui.Image;

/**
 * A frame sheet: image, cell size, frame sequence and id.
 */

public final class FrameSet {
	private int cellWidth;
	private int frameHeight;
	private int[] sequence;
	private Image image;
	private int frameWidth;
	private int frameCount;
	private int id;
	private Image secondImage;

	public final int getId() {
		return id;
	}

	// Scans the row at 60% of the image height and stores the first and last non-zero pixel.
	public final void computeBounds() {
		// Reads frameHeight pixels, starting at x 0, from the row at 60% of the image height; for
		// a 50 px image that is y 30. frameCount gets the first non-zero index and frameWidth the
		// last, or -1 and 0 if the whole row is zero.
		int y = image.getHeight() * 6 / 10 ;
		int width = frameHeight;
		int[] colors = new int[width];
		frameCount = -1;
		frameWidth = 0;
		image.getRGB(colors, 0, width, 0, y, width, 1);
		for (int i = 0; i < width; i++) {
			if (colors[i] == 0)
				continue;
			if (frameCount == -1)
				frameCount = i;
			frameWidth = i;
		}
	}
	
	public FrameSet(Image image, int frameHeight, int frameWidth, int[] sequence, int completionId) {
		this.image = image;
		this.frameHeight = frameHeight;
		this.cellWidth = frameWidth;
		this.sequence = sequence;
		this.frameWidth = image.getWidth();
		secondImage = null;
		id = completionId;
	}
	
	public FrameSet(Image image, Image secondImage, int frameHeight, int frameWidth, int[] sequence, int completionId) {
		
		this(image, frameHeight, frameWidth, sequence, completionId);
		this.secondImage = secondImage;
	}
	
	public final int[] getSequence() {
		return sequence;
	}
	public final int getCellWidth() {
		return cellWidth;
	}

	public final Image getImage() {
		return image;
	}

	public final int getCellHeight() {
		return frameHeight;
	}
	
	public final Image getSecondImage() {
		return secondImage;
	}

	public final int getLeft() {
		return frameWidth;
	}

	public final int getRight() {
		return frameCount;
	}

	/**
	 * For example, with frameHeight 40 and non-zero columns 5 to 30, getWidthOffset() gives 10 and
	 * getHeightOffset() gives 35.
	 */
	public final int getWidthOffset() {
		return frameHeight - frameWidth;
	}

	public final int getHeightOffset() {
		return frameHeight - frameCount;
	}
}
