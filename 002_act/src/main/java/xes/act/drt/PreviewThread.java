package xes.act.drt;

import java.io.File;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import xes.act.device.Scanner;
import xes.act.jcl.FinessScannerImageManager;
import xes.act.system.Client;
import xes.javalib.error.AppException;
import xes.javalib.error.UtilLog;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.thread.CancellableThread;
import xes.javalib.window.StatusBar;
import xes.javalib.window.event.StatusBarEvent;
import xes.javalib.window.event.StatusBarListener;
import xes.javalib.window.event.StatusBarProducerSupport;

/**
 * <p>PreviewThread is responsible for pulling image preview out of the scanner (when neccessary), saving the preview files
 * to the preview directory and pushing the image onto the preview pane.  The thread also builds the images as they are being
 * previewed in the instance of the main image filenames array being N > 1.</p>
 */
public class PreviewThread extends CancellableThread implements PreviewProducer
{
	/**  */
	private static final long serialVersionUID = 7526472295622777712L;

	/**
	 * The current list being previewed
	 */
	private int activeList;

	/**
	 * x coordinate of the dialog's position
	 */
	private int x;

	/**
	 * y coordinate of the dialog's position
	 */
	private int y;

	/**
	 * Array of the main image filenames as specified from the DRT viewer
	 */
	private String[] mainImageFilenames;

	/**
	 * Preview dialog reference to display preview images
	 */
	private PreviewDialog pd;

	/**
	 * The application's status bar
	 */
	private StatusBar statusbar;

	/**
	 * The scanner object to use when previews need to be retrieved
	 */
	private Scanner scanner;

	/**
	 * StatusBar producer support for implementing the producer interface
	 */
	private StatusBarProducerSupport statusSupport;

	/**
	 * Preview producer support for implementing the producer interface
	 */
	private PreviewProducerSupport previewSupport;

	/**
	 * Client frame used for the default popup window parent
	 */
	private JFrame clientFrame = null;


	/**
	 * Construct a thread to build previews of the images
	 * @param filenames paths/names of file on the file system
	 * @param scanner reference to the scanner if files need to be retrieved
	 * @param activeList the current DRT list being viewed (scanned or retrieved)
	 * @param pd the preview dialog which will display images
	 * @param x the x coordinate of the dialog's position
	 * @param y the y coordinate of the dialog's position
	 * @param statusbar application's status bar used to give feedback to the user
	 * @param frame parent frame for a newly created preview dialog
	 */
	public PreviewThread(String[] filenames, Scanner scanner, int activeList,
						 PreviewDialog pd, int x, int y, StatusBar statusbar, JFrame frame)
	{
		// pd may be null. In that case the dialog is created later on the event thread by the
		// first preview.
		this.activeList = activeList;
		mainImageFilenames = filenames;
		this.pd = pd;
		this.x = x;
		this.y = y;
		this.scanner = scanner;
		this.statusbar = statusbar;
		clientFrame = frame;

		statusSupport = new StatusBarProducerSupport(this);
		previewSupport = new PreviewProducerSupport(this);
	}

	/**
	 * Cancel the thread.  Does nothing.
	 * @see xes.javalib.thread.CancellableThread
	 */
	public void cancel()
	{
	}

	/**
	 * Terminate the thread.  Does nothing.
	 */
	public void terminate()
	{
	}

	public void addStatusBarListener(StatusBarListener listener)
	{
		statusSupport.addStatusBarListener(listener);
	}

	public void removeStatusBarListener(StatusBarListener listener)
	{
		statusSupport.removeStatusBarListener(listener);
	}

	public void addPreviewListener(PreviewListener listener)
	{
		previewSupport.addPreviewListener(listener);
	}

	public void removePreviewListener(PreviewListener listener)
	{
		previewSupport.removePreviewListener(listener);
	}

	/**
	 * All dialog work is queued on the Swing event thread. The tasks run in order, so the first
	 * one creates the dialog when pd is null and later ones add to it.
	 */
	private void showPreview(final String previewFilename,
							 final boolean transferred)
	{
		final String name = new String(previewFilename);
		final boolean isTransferred = transferred;

		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				DRTImage drtImage = new DRTImage(name, isTransferred);
				if (pd == null)
				{
					pd = new PreviewDialog(clientFrame, drtImage);
				}
				else
				{
					pd.addPreviewImage(drtImage);
				}
				pd.display(x, y);
			}
		});
	}

	/**
	 * Launch the thread
	 */
	public void run()
	{
		Vector<String> previewFiles = null;
		String previewFile = null;
		boolean isTransferred;


		// 1 selects the scanned list and 0 the retrieved list.
		switch (activeList)
		{
			// scanned list
			case 1:
				isTransferred = false;

				// Get the preview images
				try
				{
					// On a scanner failure the user sees either the cancel message or the error
					// text. A done event is still fired before returning.
					previewFiles = scanner.previewTransfer(mainImageFilenames,
							statusbar);
				}
				catch (AppException appExp)
				{
					if (isCancelled() == true)
					{
						statusSupport.fireReportStatus(new StatusBarEvent(this, false, UtilI18N
								.getText("Cancelled...Ready"),
								Client.getSelectedComponent()));
					}
					else
					{
						statusSupport.fireReportStatus(new StatusBarEvent(this,
								true, appExp.getMsg(0), Client
								.getSelectedComponent()));
					}
					previewSupport.fireDone(new PreviewEvent(this));
					return;
				}

				// Preview all the transferred images
				for (int x = 0; x < previewFiles.size(); x++)
				{
					// Cancellation is checked between images. Previews already queued with
					// showPreview still appear.
					if (isCancelled() == true)
					{
					   statusSupport.fireReportStatus(new StatusBarEvent(this, false,
							   UtilI18N.getText("Cancelled...Ready"),
							   Client.getSelectedComponent()));
					   previewSupport.fireDone(new PreviewEvent(this));
					   return;
					}
					showPreview(previewFiles.elementAt(x), isTransferred);
				}
				break;

			// retrieved list
			case 0:
				isTransferred = true;
				previewFiles = new Vector<String>(mainImageFilenames.length);
				// Preview all the retrieved images
				for (int i = 0; i < mainImageFilenames.length; i++)
				{
					// Retrieved previews are expected on disk already. A missing one is logged and
					// reported but does not stop the loop.
					previewFile = FinessScannerImageManager
							.buildRetrievedPreviewFN(mainImageFilenames[i]);
					File file = new File(previewFile);

					if (file.exists())
					{
						if (isCancelled() == true)
						{
							statusSupport.fireReportStatus(new StatusBarEvent(this, false,
									UtilI18N.getText("Cancelled...Ready"),
									 Client.getSelectedComponent()));
							previewSupport.fireDone(new PreviewEvent(this));
							return;
						}
						previewFiles.addElement(previewFile);
						showPreview(previewFile, isTransferred);
					}
					else
					{
						UtilLog.log(new StringBuffer(
								"Missing preview file for file: ").append(
								mainImageFilenames[i]).toString());
						statusSupport.fireReportStatus(new StatusBarEvent(this,
								false, UtilI18N.getText(
										"Msg.NoPreviewImage",
										new String[] { new String(
												mainImageFilenames[i]) }), Client
										.getSelectedComponent()));
					}
				}
				break;
		}


		// Show the first image (or inform the user no preview images are available)
		int size = previewFiles.size();
		// With more than one image, the view is sent back to the first one. This task is queued
		// after every showPreview task, so it runs after all adds. A single image is already on
		// screen.
		if (size > 1)
		{
			final String fn = previewFiles.elementAt(0);
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					pd.showImage(fn);
				}
			});
		}
		else if (size == 0)
		{
			statusSupport.fireReportStatus(new StatusBarEvent(this, true, UtilI18N
					.getText("Msg.NoPreviewAvailable"), Client
					.getSelectedComponent()));
		}

		// Every path through run ends with a done event, so listeners can rely on getting one.
		previewSupport.fireDone(new PreviewEvent(this));
	}
}
