package xes.act.drt;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

import xes.act.jcl.FinessScannerImageManager;
import xes.javalib.com.donthy.javax.swing.event.JEventListener;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.util.UtilFilePath;

/**
 * <p>Preview Dialog</p>
 * <p>The preview dialog is used to display a preview image.  Optionally, a list of images may
 * be displayed and buttons to cycle through the image list are available.  Added images are
 * appended to the list and brought into view.  A CLOSE button is also provided.</p>
 * <p>The 'display' method is used to show the dialog in a specified location.  The width and
 * height of the dialog are determined by the longest and tallest of the images however there is
 * an upper limit set to MAX_WIDTH and MAX_HEIGHT for sanity purposes.</p>
 */
public class PreviewDialog extends JDialog
{
	/**  */
	private static final long serialVersionUID = 7526472295622777712L;

	/**
	 * Maximum width dialog can be
	 */
	private static final int MAX_WIDTH = 600;

	/**
	 * Maximum height dialog can be
	 */
	private static final int MAX_HEIGHT = 700;


	/**
	 * Preview Pane to display the image
	 */
	protected PreviewPane previewPane = null;

	/**
	 * Close button to close the dialog
	 */
	protected JButton closeBtn = null;

	/**
	 * Previous button to traverse back one in the image list
	 */
	protected JButton prevBtn = null;

	/**
	 * Next button to traverse forward one in the image list
	 */
	protected JButton nextBtn = null;

	/**
	 * Width the dialog should be (maximum)
	 */
	private int width = 0;

	/**
	 * Height the dialog should be (maximum)
	 */
	private int height = 0;

	/**
	 * Icon currently shown in the preview pane
	 */
	private ImageIcon imageIcon = null;

	/**
	 * Current counter in the image list index
	 */
	private int imageCount = -1;

	/**
	 * Set when the window was closed through the window manager on Linux
	 */
	private boolean shaded = false;


	 /**
	  * Entries hold preview paths, not source names, and imageCount indexes into this list; it is
	  * -1 while nothing has been shown since construction or the last close.
	  */
	 private Vector<DRTImage> images = null;




	/**
	 * Construct a Preview Dialog
	 */
	public PreviewDialog()
	{
		initialize();
	}

	/**
	 * Construct a Preview Dialog
	 */
	public PreviewDialog(JFrame frame)
	{
		super(frame);
		initialize();
	}

	/**
	 * Construct a Preview Dialog
	 * @param drtImage image to preview
	 */
	public PreviewDialog(DRTImage drtImage)
	{
		// initialize must run first, because addPreviewImage uses the images list and the preview
		// pane that it creates.
		initialize();
		addPreviewImage(drtImage);
	}

	/**
	 * Construct a Preview Dialog
	 * @param frame
	 * @param drtImage image to preview
	 */
	public PreviewDialog(JFrame frame,
			DRTImage drtImage)
	{
		super(frame);
		initialize();
		addPreviewImage(drtImage);
	}


	/**
	 * The listeners name their handler methods as strings, so renaming previousAction,
	 * closeAction, nextAction or windowClosing also means changing these strings.
	 */
	private void initialize()
	{
		getContentPane().setLayout(new BorderLayout());
		previewPane = new PreviewPane();
		getContentPane().add(previewPane, BorderLayout.CENTER);

		// Create buttons
		JPanel btnPanel = new JPanel();
		prevBtn = new JButton(UtilI18N.getText("Previous"));
		closeBtn = new JButton(UtilI18N.getText("Close"));
		nextBtn = new JButton(UtilI18N.getText("Next"));

		btnPanel.add(prevBtn, BorderLayout.WEST);
		btnPanel.add(closeBtn, BorderLayout.CENTER);
		btnPanel.add(nextBtn, BorderLayout.EAST);

		getContentPane().add(btnPanel, BorderLayout.SOUTH);

		// Created before any constructor calls addPreviewImage, which appends to it.
		images = new Vector<DRTImage>();

		// Register for events
		prevBtn.addActionListener(new JEventListener(this, "previousAction",  "actionPerformed"));
		closeBtn.addActionListener(new JEventListener(this, "closeAction",  "actionPerformed"));
		nextBtn.addActionListener(new JEventListener(this, "nextAction",  "actionPerformed"));
		addWindowListener(new JEventListener(this, "windowClosing",  "windowClosing"));

	}

	/**
	 * Show the dialog based on the preferred size of the image and it's insets.
	 * @param x the x coordinate of the dialog's position (upper left)
	 * @param y the y coordinate of the dialog's position (upper left)
	 */
	public void display(int x, int y)
	{
		// display before determining the window's size
		setVisible(true);

		// Insets come from the native window decorations, which exist only once the dialog is
		// shown, so this must come after setVisible.
		Dimension size = getPreferredSize();
		Insets insets = getInsets();

		// For a later image the size only grows. Each side is recomputed only when the new
		// preferred size exceeds the stored value, then capped. Example: stored width 458,
		// preferred 500, insets 4+4 gives 508; preferred 900 is capped to 600.
		if (imageCount > 0)
		{
			if (size.width > width)
			{
				width = size.width + insets.left + insets.right;
				if (width > MAX_WIDTH)
				{
					width = MAX_WIDTH;
				}
			}

			if (size.height > height)
			{
				height = size.height + insets.top + insets.bottom;
				if (height > MAX_HEIGHT)
				{
					height = MAX_HEIGHT;
				}
			}
		}
		else
		{
			// Scale width
			width = size.width + insets.left + insets.right;
			if (width > MAX_WIDTH)
			{
				width = MAX_WIDTH;
			}
			// Scale height
			height = size.height + insets.top + insets.bottom;
			if (height > MAX_HEIGHT)
			{
				height = MAX_HEIGHT;
			}
		}

		setBounds(x, y, width, height);
		validate();
		repaint();
	}

	/**
	 * Maps a source file to its preview file, using the retrieved or scanned naming rule. If the
	 * builder returns null, the source file itself is shown.
	 */
	private String getPreviewPath(DRTImage drtImage)
	{
		String imgPath = drtImage.getFilename();

		/*
		 * if these calls return null then just display the source image, since
		 * there is no preview.
		 */
		if (drtImage.isRetrieved())
		{
			imgPath = FinessScannerImageManager
					.buildRetrievedPreviewFN(drtImage.getFilename());
		}
		else
		{
			imgPath = FinessScannerImageManager
					.buildScannedPreviewFN(drtImage.getFilename());
		}

		if (imgPath == null)
		{
			imgPath = drtImage.getFilename();
		}

		return imgPath;
	}

	/**
	 * Add an image to preview
	 * @param drtImage image to preview
	 */
	public void addPreviewImage(DRTImage drtImage)
	{
		// An image with no filename is ignored: the list, the current index and the buttons stay
		// as they were.
		if (drtImage.getFilename() == null)
		{
			return;
		}

		String previewPath = getPreviewPath(drtImage);

		// The list stores the preview path, so every later lookup (delete, rename, show) has to
		// pass through getPreviewPath or compare preview paths.
		DRTImage previewImage = new DRTImage(previewPath, drtImage
				.isRetrieved());

		// A path already in the list is not added again. isBeingPreviewed has already moved
		// imageCount to it, so it is redisplayed instead. A new path is appended and becomes
		// current.
		if (isBeingPreviewed(previewPath) == false)
		{
			images.addElement(previewImage);
			imageCount = images.size() - 1;
		}

		setPreviewImage(previewImage);
		enableButtons();
	}

	/**
	 * Convenience function that builds the imageIcon based on the filename, then adds a description
	 * to the image.
	 * @param drtImage image to preview
	 * @return the image icon representing the image
	 */
	private ImageIcon createImageIcon(DRTImage drtImage)
	{
		ImageIcon imageIcon = null;
		String description = createDescription(drtImage);
		imageIcon = new ImageIcon(drtImage.getFilename(), description);
		return imageIcon;
	}

	/**
	 * Is the image in the preview list; if so, the current index is moved to it
	 * @param imagePath path of the file to find in the list
	 * @return true if found in the list
	 */
	private boolean isBeingPreviewed(String imagePath)
	{
		String tempImagePath = null;
		boolean found = false;

		// The loop does not stop at a match, so the last match wins. addPreviewImage keeps paths
		// unique, so there is normally only one.
		for (int i = 0; i < images.size(); i++)
		{
			tempImagePath = images.elementAt(i).getFilename();
			if (tempImagePath.equals(imagePath))
			{
				found = true;
				imageCount = i;
			}
		}

		return found;
	}

	/**
	 * Find the image index in the array based on the filename.
	 * @param imagePath path of the file to find
	 * @return the index of the filename; -1 otherwise
	 */
	private int findImageIndex(String imagePath)
	{
		String tempImagePath = null;

		for (int i = 0; i < images.size(); i++)
		{
			tempImagePath = images.elementAt(i).getFilename();
			if (tempImagePath.equals(imagePath))
			{
				return i;
			}
		}

		return -1;
	}

	/**
	 * Builds the title and icon text. It returns null for a null filename. The extension is
	 * replaced by PJPG for retrieved images or JPG for scanned ones, but only when a dot follows
	 * the first character. Paths under app.home/preview are cut down to their last path element.
	 */
	private String createDescription(DRTImage drtImage)
	{
		String imagePath = drtImage.getFilename();

		if (imagePath == null)
		{
			return null;
		}

		String description = drtImage.getFilename();

		int location = imagePath.lastIndexOf(".");
		if (location > 0)
		{
			if (drtImage.isRetrieved())
			{
				description = UtilFilePath.makeFilename(imagePath
						.substring(0, location), "PJPG");
			}
			else
			{
				description = UtilFilePath.makeFilename(imagePath
						.substring(0, location), "JPG");
			}
		}

		StringBuffer sbScannerPreviewDir = new StringBuffer(System
				.getProperty("app.home"));
		sbScannerPreviewDir.append(File.separator);
		sbScannerPreviewDir.append("preview");

		if (description.startsWith(sbScannerPreviewDir.toString()))
		{
			description = description.substring(description
					.lastIndexOf(File.separator) + 1);
		}
		return description;
	}

	/**
	 * Delete the selected image(s)
	 * @param drtImage selected image
	 */
	public void deleteImage(DRTImage drtImage)
	{
		// The current index is adjusted after removal. Example: with three images and the last one
		// (index 2) current, deleting it leaves two, so imageCount drops to 1 and that image is
		// shown. An emptied list closes the dialog.
		int index = findImageIndex(getPreviewPath(drtImage));
		if (index >= 0)
		{
			images.removeElementAt(index);

			if (images.isEmpty())
			{
				((ImageIcon) previewPane.getPreview().getIcon()).getImage().flush();
				close();
			}

			int oldCount = imageCount;

			if (index < imageCount)
			{
				imageCount--;
			}

			if (images.size() == 1)
			{
				imageCount = 0;
			}
			else if (imageCount == images.size())
			{
				imageCount--;
			}

			if (oldCount == index)
			{
				setPreviewImage(images.elementAt(imageCount));
			}
		}

		enableButtons();
	}

	/**
	 * Rename an image in the list
	 * @param oldFilename image to rename
	 * @param newFilename new name of image
	 */
	public void renameImage(String oldFilename, String newFilename)
	{
		// Both names are always treated as retrieved images, so the retrieved preview naming rule
		// is used for the lookup and for the stored entry. Only the title is refreshed, and only
		// when the renamed entry is current.
		boolean isTransferred = true;
		String newDescription = createDescription(new DRTImage(newFilename, isTransferred));
		int index = findImageIndex(getPreviewPath(new DRTImage(oldFilename, isTransferred)));

		if (index >= 0)
		{
			images.setElementAt(new DRTImage(getPreviewPath(new DRTImage(
					newFilename, isTransferred)), isTransferred), index);
			if (index == imageCount)
			{
				setTitle(newDescription);
			}
		}
	}


	/**
	 * Enable and disable the Prev, Next buttons depending if there are preview images in the vector
	 */
	private void enableButtons()
	{
		// Previous is disabled on the first image and Next on the last one. Both are disabled when
		// fewer than two images are listed.
		if (images.size() > 1)
		{
			if (imageCount == 0)
			{
				prevBtn.setEnabled(false);
			}
			else
			{
				prevBtn.setEnabled(true);
			}
			if (imageCount == images.size() -1)
			{
				nextBtn.setEnabled(false);
			}
			else
			{
				nextBtn.setEnabled(true);
			}
		}
		else
		{
			prevBtn.setEnabled(false);
			nextBtn.setEnabled(false);
		}
	}

	/**
	 * Bring the specified filename's preview into focus; the first image is shown if it is not in
	 * the preview list
	 * @param filename name of the file to show
	 */
	public void showImage(String filename)
	{
		// filename is compared with the stored preview paths. If it is not found, the first image
		// is shown; if the list is empty, the display stays as it is.
		if (isBeingPreviewed(filename))
		{
			setPreviewImage(images.elementAt(imageCount));
		}
		else
		{
			imageCount = 0;
			if (imageCount < images.size())
			{
				setPreviewImage(images.elementAt(imageCount));
			}
		}
		enableButtons();
	}

	/**
	 * Change the image based on the drtImage passed in
	 * @param drtImage image to put in the icon, this is the preview image filename and transfer status
	 */
	private void setPreviewImage(DRTImage drtImage)
	{
		// flush the maintained imageIcon
		if ((imageIcon = (ImageIcon)previewPane.getPreview().getIcon()) != null) imageIcon.getImage().flush();

		previewPane.getPreview().setIcon(createImageIcon(drtImage));
		setTitle(createDescription(drtImage));
		previewPane.revalidate();
		validate();
		repaint();
	}

	/**
	 * Window listener called when the window is being closed
	 * @param e window event that occurred
	 */
	public void windowClosing(WindowEvent e)
	{
		// shaded is set only when the window manager closes the dialog on Linux. The Close button
		// never sets it, and nothing here clears it.
		if (System.getProperty("os.name").indexOf("Linux") != -1)
		{
			shaded = true;
		}
		close();
	}

	/**
	 * Close action listener
	 * @param e the event to determine what to do
	 */
	public void closeAction(ActionEvent e)
	{
		close();
	}

	/**
	 * Close and cleanup by resetting instance fields
	 */
	private void close()
	{
		// Resetting imageCount to -1 makes the next display size the dialog from scratch. The
		// dialog is only hidden, so the same instance can be reused.
		width = 0;
		height = 0;
		imageCount = -1;
		images =  new Vector<DRTImage>();

		// flush the image shown in the preview pane
		((ImageIcon)previewPane.getPreview().getIcon()).getImage().flush();

		setVisible(false);
	}

	/**
	 * Move to the previous image in the image list
	 * @param e the event to determine what to do
	 */
	public void previousAction(ActionEvent e)
	{
		// Already at the first image: only the buttons are refreshed.
		if (imageCount > 0)
		{
			imageCount--;
			if (imageCount < images.size())
			{
				setPreviewImage(images.elementAt(imageCount));
			}
		}
		enableButtons();
	}

	/**
	 * Move to the next image in the image list
	 * @param e the event to determine what to do
	 */
	public void nextAction(ActionEvent e)
	{
		if (imageCount < images.size() - 1) // subtract one since it's an array index not a number
		{
			imageCount++;
			if (imageCount < images.size())
			{
				setPreviewImage(images.elementAt(imageCount));
			}
		}
		enableButtons();
	}

	/**
	 * isShaded
	 * returns true if the window was closed through the window manager on Linux,
	 * else false
	 */
	public boolean isShaded()
	{
		return this.shaded;
	}

}
