import java.awt.Image;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Holds bit-tree probability models built by the decoder-taking constructor, and separately offers
 * a static upload that posts an encoded image with a description as multipart form data. upload
 * returns the server's reply text, or an error string if encoding fails.
 */
public class ImageUploader {
    short[] choices;
    BitTreeModel[] lowModels;
    BitTreeModel[] midModels;
    BitTreeModel highModel;

    public ImageUploader(LzmaDecoder decoder) {
        this.choices = new short[2];
        this.lowModels = new BitTreeModel[16];
        this.midModels = new BitTreeModel[16];
        // Creates sixteen low and sixteen mid models of 3 bits (8 probabilities each) and one
        // 8-bit high model of 256; the decoder argument is not used.
        this.highModel = new BitTreeModel(8);

        for (int i = 0; i < this.lowModels.length; ++i) {
            this.lowModels[i] = new BitTreeModel(3);
            this.midModels[i] = new BitTreeModel(3);
        }

    }

    public static String upload(Image image, String description, String fileName, String url) throws IOException {
        // Hashtable iteration order is unspecified, so the action and description parts may be
        // sent in either order.
        Hashtable fields = new Hashtable();
        fields.put(ServerEndpoints.actionField, ServerEndpoints.uploadAction);
        // Hashtable.put throws NullPointerException on a null value, so description must be
        // non-null.
        fields.put(ServerEndpoints.descriptionField, description);
        UrlRequest.logMessage(url);
        URL target = new URL(url);
        URLConnection connection = target.openConnection();
        connection.setDoInput(true);
        connection.setDoOutput(true);
        connection.setUseCaches(false);
        // A multipart delimiter is "--" followed by the boundary, which is why each delimiter
        // written below has two more dashes than this header value.
        connection.setRequestProperty("Content-Type", "multipart/form-data, boundary=------265001916915724");
        connection.setRequestProperty("User-Agent", "Plotview");
        DataOutputStream out = new DataOutputStream(connection.getOutputStream());
        out.writeBytes("--------265001916915724");

        String key;
        String value;
        Enumeration keys = fields.keys();
        while (keys.hasMoreElements()) {
            key = (String) keys.nextElement();
            value = (String) fields.get(key);
            // Each field part is written as a header, a blank line, the value, and then the next
            // delimiter.
            out.writeBytes("\r\ncontent-disposition: form-data; name=\"" + key + "\"" + "\r\n" + "\r\n");
            out.writeBytes(value);
            out.writeBytes("\r\n--------265001916915724");
        }

        out.writeBytes("\r\ncontent-disposition: form-data; name=\"" + fileName + "\"; filename=\"" + fileName + "\"");
        out.writeBytes("\r\n\r\n");
        ImageEncoder encoder = new ImageEncoder(image, false, 0, 9);
        byte[] bytes;
        // If encoding yields null, the request stream is closed and an error string is returned
        // without reading any reply.
        if ((bytes = encoder.encode()) == null) {
            out.close();
            return "Failed to generate image";
        }

        out.write(bytes);
        out.writeBytes("\r\n--------265001916915724");
        // Adding "--" after the last delimiter closes the multipart body.
        out.writeBytes("--\r\n");
        out.flush();
        out.close();
        DataInputStream in = new DataInputStream(connection.getInputStream());
        byte[] buffer = new byte[512];
        String response = "";
        int read;

        // The reply is read in 512-byte chunks, each decoded with the platform default charset,
        // until read returns 0 or -1.
        while ((read = in.read(buffer)) > 0) {
            response = response + new String(buffer, 0, read);
        }

        in.close();
        return response;
    }

    public ImageUploader() {
    }
}
