package xes.javalib.window;

import java.awt.Image;
import java.awt.Toolkit;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;

import xes.javalib.error.AppException;
import xes.javalib.error.UtilLog;

/**
 * <p align="left"><strong><font face="monospace">
 * <br/>&nbsp;This class makes images, icons, image buttons and image panels.</font></strong></p>
 * <p>&nbsp;Images are found by name at the root of the class path, so each part<br/>
 * ships its images in its own resources.</p>
 */
public class ImageFactory
{
    /*
     * SOURCE_CODE_VERSION : a String value representing source code version.
     */
    private static final String SOURCE_CODE_VERSION =
    	"$Revision: 1.1 $";

    /**
     * <P>&nbsp;Finds an image on the class path.</P>
     * @param name Image file name.
     * @return the image's URL, or null when there is none.
     */
    private static URL getImageURL(String name)
    {
        return ImageFactory.class.getClassLoader().getResource(name);
    }

    /**
     * <P>&nbsp;Loads an image. Loading goes on in the background, so callers<br/>
     * wait for it with a MediaTracker.</P>
     * @param name Image file name.
     * @return the image.
     * @throws AppException when there is no image of that name.
     */
    public static Image loadImage(String name) throws AppException
    {
        URL url = (name == null) ? null : getImageURL(name);
        if (url == null) {
            throw new AppException("Image not found: " + name, AppException.ERROR);
        }
        return Toolkit.getDefaultToolkit().getImage(url);
    }

    /**
     * <P>&nbsp;Creates an icon.</P>
     * @param name Image file name.
     * @return the icon, or null when there is no image of that name.
     */
    public static ImageIcon createImageIcon(String name)
    {
        URL url = getImageURL(name);
        if (url == null) {
            UtilLog.log("Image not found: " + name);
            return null;
        }
        return new ImageIcon(url);
    }

    /**
     * <P>&nbsp;Creates a button showing an image.</P>
     * @param name Image file name.
     * @return the button; it has no icon when there is no image of that name.
     */
    public static JButton createImageButton(String name)
    {
        return new JButton(createImageIcon(name));
    }

    /**
     * <P>&nbsp;Creates a panel painted with an image at its own size.</P>
     * @param img A loaded image.
     * @return the panel.
     */
    public static JPanel createImagePanel(Image img)
    {
        return new ImagePanel(img);
    }
}
