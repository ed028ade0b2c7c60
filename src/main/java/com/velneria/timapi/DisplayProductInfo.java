package com.velneria.timapi;

import com.velneria.timapi.constants.ImageFileFormat;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Generic Helper class to transport product information and it's image.
 */
public class DisplayProductInfo {

	/**
	 * The raw image data as byte array, see {@link #getValue()}.
	 */
	private byte[] imageData = null;
	/**
	 * The image's file format, see {@link ImageFileFormat}.
	 */
	private ImageFileFormat imageFileFormat = ImageFileFormat.JPEG;
	/**
	 * The width of the image in Pixels.
	 */
	private int imageWidth = 0;
	/**
	 * The height of the image in Pixels.
	 */
	private int imageHeight = 0;
	/**
	 * The product name to display.
	 */
	private String productDisplayName = "";
	/**
	 * The background color of the display. Default: WHITE.
	 */
	private Color backgroundColor = Color.WHITE;

	/**
	 * Returns the background color of the display as configured by {@link #setBackgroundColor(Color)}. Default: WHITE
	 */
	public Color getBackgroundColor() {
		return this.backgroundColor;
	}

	/**
	 * Returns the file format of the image as configured by {@link #setImageFileFormat(ImageFileFormat)}. Default: {@link ImageFileFormat#JPEG}
	 */
	public ImageFileFormat getImageFileFormat() {
		return this.imageFileFormat;
	}

	/**
	 * Returns the height of the image as configured by {@link #setImageHeight(int)}
	 */
	public int getImageHeight() {
		return this.imageHeight;
	}

	/**
	 * Returns the width of the image as configured by {@link #setImageWidth(int)}
	 */
	public int getImageWidth() {
		return this.imageWidth;
	}

	/**
	 * Returns the product description string as configured by {@link #setProductDisplayName(String)}
	 */
	public String getProductDisplayName() {
		return this.productDisplayName;
	}

	/**
	 * Returns the raw image data as byte array. When set from a {@link BufferedImage} it is the image encoded by
	 * {@link ImageIO#write(java.awt.image.RenderedImage, String, java.io.OutputStream)} in the image file format.
	 */
	public byte[] getValue() {
		return this.imageData;
	}

	/**
	 * Sets the background color of the display of this product info.
	 * @param aBackgroundColor The back ground color of the display
	 */
	public void setBackgroundColor(final Color aBackgroundColor) {
		// null is stored without a check.
		this.backgroundColor = aBackgroundColor;
	}

	/**
	 * Sets the image as binary data of an existing in-memory {@link BufferedImage}
	 * @param aImage
	 *            The image as {@link BufferedImage}.
	 * @param aImageFileFormat
	 *            The image file format, see {@link ImageFileFormat}
	 * @throws IOException if the image cannot be encoded in that format
	 */
	public void setImage(final BufferedImage aImage, final ImageFileFormat aImageFileFormat) throws IOException {
		// Both arguments are checked before the image is touched. The exception carries no
		// message.
		if (aImage == null || aImageFileFormat == null) {
			throw new IllegalArgumentException();
		}
		// The image is encoded as a file in aImageFileFormat, the form the terminal decodes, for
		// any raster type. ImageIO has no writer for some pairs, such as an alpha image as JPEG.
		final ByteArrayOutputStream encoded = new ByteArrayOutputStream();
		if (!ImageIO.write(aImage, aImageFileFormat.name(), encoded)) {
			throw new IOException("Image cannot be written as " + aImageFileFormat);
		}
		this.imageData = encoded.toByteArray();
		// Width and height are taken from the image, overwriting any values set earlier through
		// the setters.
		this.imageWidth = aImage.getWidth();
		this.imageHeight = aImage.getHeight();
		this.imageFileFormat = aImageFileFormat;
	}

	/**
	 * Sets the image file format
	 * @param aImageFileFormat
	 *            The format, see {@link ImageFileFormat}.
	 */
	public void setImageFileFormat(final ImageFileFormat aImageFileFormat) {
		this.imageFileFormat = aImageFileFormat;
	}

	/**
	 * Sets the height of the image. This should reflect the real image height in pixels.
	 * @param aImageHeight
	 *            The height of the image in pixels.  
	 */
	public void setImageHeight(final int aImageHeight) {
		// Not checked against imageData. Only setImage keeps the size and the data in step.
		this.imageHeight = aImageHeight;
	}

	/**
	 * Sets the width of the image. This should reflect the real image width in pixels.
	 * @param aImageWidth
	 *            The width of the image in pixels.  
	 */
	public void setImageWidth(final int aImageWidth) {
		this.imageWidth = aImageWidth;
	}

	/**
	 * Sets the description for the product.
	 * @param aProductDisplayName The product name to display.
	 */
	public void setProductDisplayName(final String aProductDisplayName) {
		this.productDisplayName = aProductDisplayName;
	}

	/**
	 * Sets the raw image data as byte array.
	 * @param aImage The raw image data, see also {@link #getValue()}.
	 */
	public void setValue(final byte[] aImage) {
		// The array is stored by reference. Width, height and format are left unchanged.
		this.imageData = aImage;
	}

	/**
	 * Returns this object value as string.
	 */
	@Override
	public String toString() {
		// Only the data length is printed, and a null array shows as 0 bytes.
		return getClass().getCanonicalName() + "(imageData=" + (this.imageData != null ? this.imageData.length : 0) + " Bytes imageFileFormat=" + this.imageFileFormat + " imageWidth=" + this.imageWidth + " imageHeight=" + this.imageHeight + " productDisplayName=\'" + this.productDisplayName + "\' backgroundColor=" + this.backgroundColor + ")";
	}

	/**
	 * Creates an instance where all properties are set to their default values:
	 * <ul>
	 * <li>imageData to null
	 * <li>imageFileFormat to {@link ImageFileFormat#JPEG}
	 * <li>imageWidth to 0
	 * <li>imageHeight to 0
	 * <li>productDisplayName to empty
	 * <li>backgroundColor to WHITE
	 * </ul>
	 */
	public DisplayProductInfo() {

	}

	/**
	 * Sets the image as binary data from a image file on local disk. The image is read by {@link ImageIO#read(java.io.File)}
	 * 
	 * @param aImageFilePath
	 *            The local directory with the path to the image file.
	 * @param aImageFileFormat
	 *            The format, see {@link ImageFileFormat}.
	 * @throws IOException if the file cannot be read
	 */
	public void setImage(final String aImageFilePath, final ImageFileFormat aImageFileFormat) throws IOException {
		// ImageIO.read returns null when no reader accepts the file. setImage then throws
		// IllegalArgumentException instead of IOException.
		setImage(ImageIO.read(new File(aImageFilePath)), aImageFileFormat);
	}

	/**
	 * Copy constructor
	 * @param aOther
	 *            The instance to copy
	 */
	public DisplayProductInfo(final DisplayProductInfo aOther) {
		// This is a shallow copy. The imageData array is shared, so byte changes made through
		// either instance show in both.
		this.imageData = aOther.imageData;
		this.imageFileFormat = aOther.imageFileFormat;
		this.imageWidth = aOther.imageWidth;
		this.imageHeight = aOther.imageHeight;
		this.productDisplayName = aOther.productDisplayName;
		this.backgroundColor = aOther.backgroundColor;
	}
}
