import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

/**
 * Encodes an image as a PNG file.
 */
final class ImageEncoder
{
    private final Image image;
    private final boolean encodeAlpha;
    private final int compressionLevel;

    /**
     * @param filter PNG row filter; the writer chooses it.
     * @param compressionLevel 0 (none) to 9 (best)
     */
    ImageEncoder( Image image, boolean encodeAlpha, int filter, int compressionLevel)
    {
        this.image = image;
        this.encodeAlpha = encodeAlpha;
        this.compressionLevel = compressionLevel;
    }

    /**
     * @return the bytes of the PNG file, or null if the image has no size yet.
     */
    final byte[] encode()
    {
        int w = image.getWidth( null);
        int h = image.getHeight( null);
        if ( w<=0 || h<=0)
        {
            return null;
        }
        BufferedImage rgb = new BufferedImage( w, h, encodeAlpha? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB);
        Graphics g = rgb.getGraphics();
        g.drawImage( image, 0, 0, null);
        g.dispose();
        try
        {
            ImageWriter writer = ImageIO.getImageWritersByFormatName( "png").next();
            ImageWriteParam param = writer.getDefaultWriteParam();
            if ( param.canWriteCompressed())
            {
                param.setCompressionMode( ImageWriteParam.MODE_EXPLICIT);
                param.setCompressionQuality( 1f-compressionLevel/9f);
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ImageOutputStream out = ImageIO.createImageOutputStream( bytes);
            writer.setOutput( out);
            writer.write( null, new IIOImage( rgb, null, null), param);
            writer.dispose();
            out.close();
            return bytes.toByteArray();
        }
        catch ( IOException e)
        {
            e.printStackTrace();
            return null;
        }
    }
}
