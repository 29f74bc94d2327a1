package app.rollout;

import adsutil.AdsLog;
import adsutil.JsonHelper;
import adsutil.JsonWritable;

import alert.CheckedItemAdapter;
import alert.DialogController;
import alert.DialogParams;
import alert.ItemClickHandler;
import alert.ThemedAlertDialog;

import alphabet.CharRange;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.util.Base64OutputStream;
import android.util.JsonWriter;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AlertController.RecycleListView;

import checks.Checks;

import com.google.android.gms.internal.ads.EI;
import com.google.android.gms.internal.ads.U_2;
import com.google.android.gms.internal.ads.f0_2;
import com.google.android.gms.internal.ads.j6;
import com.google.android.gms.internal.ads.jt;
import com.google.android.gms.internal.ads.k6;
import com.google.android.gms.internal.ads.o4_2;
import com.google.android.gms.internal.ads.rv;
import com.google.android.gms.internal.ads.t4_2;
import com.google.android.gms.internal.ads.wv;
import com.google.android.gms.internal.ads.wy;

import commands.ViewCommand;

import common.SharedObject;

import engine.Resource;

import events.EventRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.PriorityQueue;

import loading.Options;

import app.resource.WrappedResource;

import services.AdsServices;

import tasks.Task;
import tasks.TaskContinuation;

import transcode.ResourceTranscoder;

import util.Interpolators;

/**
 * Each operation reads payload and intValue with its own meaning and casts payload to the type it
 * expects. A holder must therefore be built for the operation it will serve, or the cast fails
 * with ClassCastException.
 */
public final class TypedHolder implements ViewCommand, JsonWritable, wy, TaskContinuation, EI, ResourceTranscoder {
    public Object payload;
    public int intValue;

    public TypedHolder() {}

    public TypedHolder(int value, Object payload) {
        this.intValue = value;
        this.payload = payload;
    }

    public TypedHolder(Object payload, int value) {
        this.payload = payload;
        this.intValue = value;
    }

    public TypedHolder(SharedObject payload, int value) {
        Checks.checkNotNull(payload);
        this.payload = payload;
        this.intValue = value;
    }

    /**
     * The flag is never read; only type selects the payload. Type 20 prepares compressBitmap with
     * JPEG at quality 100. Type 11 leaves intValue at 0, so getLong rejects every index until
     * intValue is raised.
     */
    public TypedHolder(int type, boolean flag) {
        switch (type) {
            case 6:
                this.payload = new wv(8);
                break;
            case 11:
                this.payload = new long[32];
                break;
            case 20:
                this.payload = Bitmap.CompressFormat.JPEG;
                this.intValue = 100;
                break;
            default:
                this.payload = new ArrayList();
                this.intValue = 128;
                break;
        }
    }

    public TypedHolder(Context context, int type) {
        switch (type) {
            case 17:
                this.intValue = 2;
                this.payload = context;
                break;
            default: {
                // The theme is resolved from 0 and then resolved again for the wrapper context.
                // The first result is kept in intValue, which buildDialog passes to the dialog.
                int theme = ThemedAlertDialog.resolveTheme(context, 0);
                this.payload = new DialogParams(
                        new ContextThemeWrapper(context, ThemedAlertDialog.resolveTheme(context, theme)));
                this.intValue = theme;
                break;
            }
        }
    }

    // ===== Bitmap stuff =====

    /** Returns a grayscale copy when mode is 1, otherwise the bitmap itself. */
    public static Bitmap toGrayscale(Bitmap bitmap, int mode) {
        if (mode != 1) {
            return bitmap;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Bitmap gray = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(gray);
        Paint paint = new Paint();
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0f);
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        canvas.drawBitmap(bitmap, 0f, 0f, paint);
        // Detaches the canvas so it no longer draws into the returned bitmap.
        canvas.setBitmap(null);
        return gray;
    }

    @Override
    public Resource compressBitmap(Resource source, Options options) {
        Bitmap bitmap = (Bitmap) source.get();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // payload must be a Bitmap.CompressFormat and intValue the quality, from 0 to 100.
        bitmap.compress((Bitmap.CompressFormat) this.payload, this.intValue, baos);
        // The source is recycled only after compress has written every byte into baos.
        source.recycle();
        return new WrappedResource(baos.toByteArray());
    }

    // ===== Zero-padding helper =====

    public static String padLeft(int targetLength, long value) {
        StringBuilder builder = new StringBuilder();
        builder.append(value);
        while (builder.length() != targetLength) {
            if (builder.length() < targetLength) {
                builder.insert(builder.length(), "0");
            } else {
                builder.deleteCharAt(0);
            }
        }
        return builder.toString();
    }

    // ===== View command =====

    @Override
    public boolean onViewClicked(View view) {
        ((com.google.android.material.bottomsheet.BottomSheetBehavior) this.payload).B(this.intValue);
        return true;
    }

    // ===== Dialog stuff =====

    public ThemedAlertDialog buildDialog() {
        DialogParams builder = (DialogParams) this.payload;
        ThemedAlertDialog dialog = new ThemedAlertDialog((ContextThemeWrapper) builder.context, this.intValue);
        DialogController params = dialog.controller;

        // A custom title view takes precedence, and title and icon are then ignored.
        View customView = builder.customTitleView;
        if (customView != null) {
            params.customTitleView = customView;
        } else {
            CharSequence title = builder.title;
            if (title != null) {
                params.title = title;
                TextView titleView = params.titleView;
                if (titleView != null) {
                    titleView.setText(title);
                }
            }
            Drawable icon = builder.icon;
            if (icon != null) {
                params.icon = icon;
                // Clearing the resource id makes the drawable the icon that is shown.
                params.iconId = 0;
                ImageView iconView = params.iconView;
                if (iconView != null) {
                    // 0 is View.VISIBLE.
                    iconView.setVisibility(0);
                    params.iconView.setImageDrawable(icon);
                }
            }
        }

        if (builder.adapter != null) {
            RecycleListView listView = (RecycleListView) builder.inflater.inflate(params.listLayout, null);
            int resId = builder.isSingleChoice ? params.singleChoiceItemLayout : params.listItemLayout;

            ListAdapter adapter = builder.adapter;
            if (adapter == null) {
                Context ctx = builder.context;
                adapter = new CheckedItemAdapter(ctx, resId, android.R.id.text1, null);
            }
            params.adapter = adapter;
            params.checkedItem = builder.checkedItem;

            if (builder.onClickListener != null) {
                listView.setOnItemClickListener(new ItemClickHandler(builder, params));
            }
            if (builder.isSingleChoice) {
                // 1 is ListView.CHOICE_MODE_SINGLE.
                listView.setChoiceMode(1);
            }
            params.listView = listView;
        }

        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnCancelListener(null);
        dialog.setOnDismissListener(null);

        DialogInterface.OnKeyListener keyListener = builder.onKeyListener;
        if (keyListener != null) {
            dialog.setOnKeyListener(keyListener);
        }

        return dialog;
    }

    // ===== String decoding =====

    /** Maps each fixed-width group of digits to a character inside the configured range. */
    public String decodeString(String encoded) {
        StringBuilder sb = new StringBuilder();
        int i = 0;
        // intValue is the group width. Each group becomes value % (end - start) + start; with
        // start 10 and end 20, group "123" gives 13. end must differ from start, or the modulo
        // throws ArithmeticException.
        while (i + this.intValue - 1 < encoded.length()) {
            long value = Long.parseLong(encoded.substring(i, i + this.intValue));
            CharRange cfg = (CharRange) this.payload;
            sb.append((char) (int) (value % (char) (cfg.end - cfg.start) + cfg.start));
            i += this.intValue;
        }
        // A trailing partial group is padded with zeros on the right before mapping: width 3 and
        // "12345" leave "45", which is read as 450. Leading zeros in it are lost, so "07" becomes
        // 700. When the length is a multiple of the width, this is empty and nothing is added.
        String rest = encoded.substring(encoded.length() - (encoded.length() % this.intValue));
        if (!rest.isEmpty()) {
            long value = Long.parseLong(padLeft(this.intValue, Long.parseLong(rest)));
            CharRange cfg = (CharRange) this.payload;
            sb.append((char) (int) (value % (char) (cfg.end - cfg.start) + cfg.start));
        }
        return sb.toString();
    }

    public boolean hasNext() {
        // intValue serves as a cursor into the list payload.
        return this.intValue < ((List) this.payload).size();
    }

    // ===== Json stuff =====

    @Override
    public void writeJson(JsonWriter writer) throws IOException {
        writer.name("params").beginObject();
        writer.name("firstline").beginObject();
        // Writes a params object holding a nested firstline object with the code, followed by the
        // map entries.
        writer.name("code").value(this.intValue);
        writer.endObject();
        JsonHelper.writeMap(writer, (Map) this.payload);
        writer.endObject();
    }

    public long getLong(int index) {
        int intValue = this.intValue;
        // Bounds come from intValue, not the array length, so intValue acts as the logical size.
        if (index < 0 || index >= intValue) {
            throw new IndexOutOfBoundsException(Interpolators.join(index, intValue, "Invalid index ", ", size is "));
        }
        return ((long[]) this.payload)[index];
    }

    // ===== MediaCodec stuff =====

    @Override
    public MediaCodecInfo x(int index) {
        // The codec list is loaded on first use and cached in payload. intValue is the kind passed
        // to MediaCodecList.
        if (((MediaCodecInfo[]) this.payload) == null) {
            this.payload = new MediaCodecList(this.intValue).getCodecInfos();
        }
        return ((MediaCodecInfo[]) this.payload)[index];
    }

    @Override
    public int a() {
        if (((MediaCodecInfo[]) this.payload) == null) {
            this.payload = new MediaCodecList(this.intValue).getCodecInfos();
        }
        return ((MediaCodecInfo[]) this.payload).length;
    }

    @Override
    public boolean h(String feature, MediaCodecInfo.CodecCapabilities caps) {
        return caps.isFeatureRequired(feature);
    }

    @Override
    public boolean c(String feature, String mime, MediaCodecInfo.CodecCapabilities caps) {
        // mime is not used; only the capability set is queried.
        return caps.isFeatureSupported(feature);
    }

    @Override
    public boolean b() {
        return true;
    }

    // ===== Callback stuff =====

    @Override
    public void i(Object value) {
        String topicId = (String) value;
        int signalType = this.intValue;
        ((jt) this.payload).b(topicId, signalType);
    }

    @Override
    public void v(Throwable error) {
        AdsServices.instance.errorReporter.report("BufferingUrlPinger.attributionReportingManager", error);
    }

    // ===== Varint stuff =====

    /** Reads a variable-length integer whose length is marked by the leading set bit of its first byte. */
    public long readVarint(U_2 input) {
        wv buffer = (wv) this.payload;
        input.H(buffer.a, 0, 1, false);
        // The highest set bit of the first byte gives the total length. A set top bit means one
        // byte, and each leading zero adds one more byte, up to eight. For 0x81 the value is 1;
        // for 0x41 0x02 it is 0x102.
        int firstByte = buffer.a[0] & 255;

        if (firstByte != 0) {
            int byteCount = 0;
            int mask = 128;
            int shift;

            while (true) {
                shift = byteCount + 1;
                if ((firstByte & mask) != 0) {
                    break;
                }
                mask >>= 1;
                byteCount = shift;
            }
            // Removes the marker bit so that only the remaining bits form the high part of the
            // value.
            int value = firstByte & ~mask;
            // buffer.a must hold at least byteCount + 1 bytes, because the tail is read in after
            // the first byte.
            input.H(buffer.a, 1, byteCount, false);

            int i = 0;
            while (i < byteCount) {
                i++;
                value = (buffer.a[i] & 255) + (value << 8);
            }

            // intValue accumulates the bytes consumed across calls. A zero first byte returns
            // Long.MIN_VALUE without advancing it.
            this.intValue += shift;
            return value;
        }

        return Long.MIN_VALUE;
    }

    // ===== Hashing stuff =====

    /** Hashes six-token windows of the lowercased lines and returns the kept hashes Base64-encoded. */
    public String hashLines(ArrayList lines) {
        StringBuilder combined = new StringBuilder();
        for (int i = 0; i < lines.size(); i++) {
            combined.append(((String) lines.get(i)).toLowerCase(Locale.US));
            combined.append('\n');
        }
        // split drops trailing empty strings, so lines that are all empty yield no text and the
        // result is the empty string.
        String[] text = combined.toString().split("\n");
        String empty = "";

        if (text.length != 0) {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(4096);
            // Flags 10 are NO_WRAP | URL_SAFE: output is a single line in the URL-safe alphabet.
            Base64OutputStream base64OutputStream = new Base64OutputStream(byteArrayOutputStream, 10);
            PriorityQueue queue = new PriorityQueue(this.intValue, new com.google.android.gms.internal.ads.h(5));

            for (String line : text) {
                String[] tokens = f0_2.F(line, false);
                if (tokens.length != 0) {
                    int n = tokens.length;
                    // Lines of six or more tokens are hashed in sliding six-token windows. Shorter
                    // lines are hashed once as a whole.
                    if (n >= 6) {
                        long currentHash = com.google.android.gms.internal.ads.b0_2.P(6, tokens);
                        com.google.android.gms.internal.ads.b0_2.M(this.intValue, currentHash,
                            com.google.android.gms.internal.ads.b0_2.y(tokens, 0, 6), 6, queue);
                        // Windows start at 1 through n - 6, giving n - 5 windows counting the
                        // first one at 0.
                        for (int i2 = 1; i2 < tokens.length - 5; i2++) {
                            int outTok = f0_2.c(tokens[i2 - 1]);
                            int inTok = f0_2.c(tokens[i2 + 5]);
                            String grid = com.google.android.gms.internal.ads.b0_2.y(tokens, i2, 6);
                            long shifted1 = com.google.android.gms.internal.ads.b0_2.c(5, 16785407L);
                            // The rolling update removes the outgoing token's term, multiplies the
                            // rest by 16785407 and adds the incoming token, all modulo 1073807359.
                            // Adding the modulus before subtracting keeps the intermediate
                            // non-negative. Adding 2147483647 to a token code keeps it
                            // non-negative for any int except Integer.MIN_VALUE.
                            long shifted2 = (currentHash + 1073807359L
                                - (outTok + 2147483647L) % 1073807359L * shifted1 % 1073807359L) % 1073807359L
                                * 16785407L % 1073807359L;
                            currentHash = ((inTok + 2147483647L) % 1073807359L + shifted2) % 1073807359L;
                            com.google.android.gms.internal.ads.b0_2.M(this.intValue, currentHash, grid, n, queue);
                        }
                    } else {
                        com.google.android.gms.internal.ads.b0_2.M(this.intValue,
                            com.google.android.gms.internal.ads.b0_2.P(n, tokens),
                            com.google.android.gms.internal.ads.b0_2.y(tokens, 0, n), n, queue);
                    }
                }
            }

            // PriorityQueue iteration is not sorted, so hashes are written in heap order.
            Iterator iterator = queue.iterator();
            while (iterator.hasNext()) {
                k6 line = (k6) iterator.next();
                try {
                    base64OutputStream.write(((j6) this.payload).u1(line.b));
                } catch (IOException e) {
                    AdsLog.error("Error while writing hash to byteStream", e);
                    // After a failed write the remaining hashes are skipped, but the partial
                    // output is still closed and returned.
                    break;
                }
            }
            try {
                // Closing flushes the final Base64 group; reading byteArrayOutputStream before
                // this would lose it.
                base64OutputStream.close();
            } catch (IOException e) {
                AdsLog.error("HashManager: Unable to convert to Base64.", e);
            }

            try {
                byteArrayOutputStream.close();
                return byteArrayOutputStream.toString();
            } catch (IOException e) {
                AdsLog.error("HashManager: Unable to convert to Base64.", e);
                return empty;
            }
        }
        return empty;
    }

    // ===== Task stuff =====

    @Override
    public Object process(Task task) {
        boolean success;
        // A failed task returns false without submitting anything.
        if (task.isSuccessful()) {
            rv client = (rv) task.getResult();
            byte[] signalBytes = ((t4_2) ((o4_2) this.payload).c()).d();
            // Throws NullPointerException when the task yielded no client, before any request is
            // built.
            client.getClass();
            EventRequest request = new EventRequest(client, signalBytes);
            request.code = this.intValue;
            request.submit();
            success = true;
        } else {
            success = false;
        }
        return Boolean.valueOf(success);
    }
}
