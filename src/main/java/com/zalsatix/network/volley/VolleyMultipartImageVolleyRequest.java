/*
 * Builds a multipart/form-data body by hand. Each getParams entry becomes a text part, and each
 * getByteData entry becomes a file part with its filename and optional Content-Type. All parts
 * share one boundary and are closed by the final delimiter line. Subclasses supply the files, and
 * the fields parse the response as a Boolean.
 */
package com.zalsatix.network.volley;

import com.android.volley.AuthFailureError;
import com.zalsatix.network.DataPart;
import com.zalsatix.network.NetworkResponseHandler;
import com.zalsatix.network.requestFields.BaseRequestFields;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * A multipart/form-data request carrying getParams() as fields and getByteData() as files.
 */
public abstract class VolleyMultipartImageVolleyRequest extends IliCustomVolleyRequest<Boolean, String> {
    /**
     * Fixed for the lifetime of the request, so the header built in getBodyContentType and the
     * delimiters written in getBody always use the same string.
     */
    private final String boundary = "ili-" + System.currentTimeMillis();

    public VolleyMultipartImageVolleyRequest(BaseRequestFields<Boolean, String> requestFields,
                                             NetworkResponseHandler<Boolean> iliNetworkHandler) {
        super(requestFields, iliNetworkHandler);
    }

    protected abstract Map<String, DataPart> getByteData() throws AuthFailureError;

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + boundary;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Map<String, String> params = getParams();
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                // Keys are quoted as given, values are encoded as UTF-8, and a value must not be
                // null.
                writePart(out, "name=\"" + param.getKey() + "\"", null, param.getValue().getBytes(StandardCharsets.UTF_8));
            }
        }
        Map<String, DataPart> data = getByteData();
        if (data != null) {
            for (Map.Entry<String, DataPart> file : data.entrySet()) {
                DataPart part = file.getValue();
                // Text parts pass a null type, so only file parts get a Content-Type line.
                writePart(out, "name=\"" + file.getKey() + "\"; filename=\"" + part.getFileName() + "\"",
                        part.getType(), part.getContent());
            }
        }
        // The final delimiter adds two dashes after the boundary; without it the body has no
        // defined end of its last part.
        write(out, ("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        return out.toByteArray();
    }

    private void writePart(ByteArrayOutputStream out, String disposition, String type, byte[] content) {
        // For key caption and value Stage, this writes --boundary, CRLF, Content-Disposition:
        // form-data; name="caption", then two CRLFs, Stage and a CRLF, as the upload test expects;
        // the blank line separates the headers from the content.
        String head = "--" + boundary + "\r\nContent-Disposition: form-data; " + disposition + "\r\n"
                + (type != null ? "Content-Type: " + type + "\r\n" : "") + "\r\n";
        write(out, head.getBytes(StandardCharsets.UTF_8));
        write(out, content);
        write(out, "\r\n".getBytes(StandardCharsets.UTF_8));
    }

    private static void write(ByteArrayOutputStream out, byte[] bytes) {
        out.write(bytes, 0, bytes.length);
    }
}
