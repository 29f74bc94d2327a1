/*
 * Round-trips a sheet through a temporary file under Robolectric's native graphics, so bitmaps
 * hold real pixels. The first test saves one sheet holding a stroke for each pen, a red image and
 * a text box, then reopens it and compares element types, pixels and JSON. It then probes the
 * file's rendered preview at each element's rows and at the gaps between them, and saves again
 * after a header change. The second test corrupts the header or end marker and expects saving to
 * leave the file's bytes untouched.
 */
package sheet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.SystemClock;

import app.editor.BitmapItem;
import app.editor.CachedElement;
import app.editor.ElementManager;
import app.editor.LineElement;
import app.editor.TextItem;
import app.stroke.BaseStroke;
import app.stroke.DashedStroke;
import app.stroke.FilledStroke;
import app.stroke.ParallelStroke;
import app.stroke.PlainStroke;
import app.stroke.SprayStroke;

import com.gallalor.sheetofpaperview.objects.lines.RandomLine;

import geometry.ImagePoint;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SheetFileTest {
    @Rule public TemporaryFolder dir = new TemporaryFolder();

    private static final BaseStroke[] PENS = {
            new PlainStroke(), new DashedStroke(), new ParallelStroke(), new SprayStroke(), new FilledStroke()};

    /** Each pen draws at y = 150 * i; the filled one a triangle below its line. */
    private static LineElement stroke(int i) {
        float y = 150 * i;
        // Pens 0–3 draw flat lines at y = 0, 150, 300 and 450; pen 4 at y = 600 gets a triangle
        // reaching y = 660, hence its 60-unit preview probe.
        ImagePoint[] points = i == 4
                ? new ImagePoint[]{new ImagePoint(0, y), new ImagePoint(400, y), new ImagePoint(200, y + 60)}
                : new ImagePoint[]{new ImagePoint(0, y), new ImagePoint(200, y), new ImagePoint(400, y)};
        SystemClock.sleep(1); // element ids come from the clock
        return new LineElement(new RandomLine(points), PENS[i]);
    }

    /**
     * The lists are compared with assertEquals, so reopening must also keep the stored order.
     */
    private static ArrayList<String> json(SheetFile sheet) {
        ArrayList<String> out = new ArrayList<>();
        for (Object element : sheet.getObjects()) out.add(element.toString());
        return out;
    }

    @Test
    public void sheetWithEveryPenATextBoxAndAnImageOpensRendersAndSavesTheSameElements() throws Exception {
        File file = new File(dir.getRoot(), "s.sheet");
        SheetFile written = SheetFile.fromString("s");
        for (int i = 0; i < PENS.length; i++) written.setObject(stroke(i), null);
        Bitmap png = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        png.eraseColor(Color.RED);
        BitmapItem image = new BitmapItem();
        image.bitmap = png;
        image.position = new ImagePoint(0, 800);
        image.scale = 1;
        image.invalidateBounds();
        written.setObject(image, null);
        written.setObject(new TextItem("Text box", new RectF(0, 1000, 400, 1060), Color.BLUE), null);
        // save() takes no path, so the target is set first.
        written.file = file;
        written.save();

        SheetFile opened = SheetFile.open(file, false, null);
        assertTrue(opened.valid && opened.closed);
        ArrayList<Class<?>> pens = new ArrayList<>();
        BitmapItem readImage = null;
        TextItem readText = null;
        for (Object element : opened.getObjects()) {
            // Anything that is neither a line nor a text box is cast to BitmapItem, so an
            // unexpected type fails here.
            if (element instanceof LineElement) pens.add(((LineElement) element).style.getClass());
            else if (element instanceof TextItem) readText = (TextItem) element;
            else readImage = (BitmapItem) element;
        }
        assertEquals("Text box", readText.text);
        assertEquals(5, pens.size());
        for (BaseStroke pen : PENS) assertTrue(pens.contains(pen.getClass()));
        assertEquals(Color.RED, readImage.bitmap.getPixel(50, 50));
        assertEquals(json(written), json(opened));

        // The preview maps the elements' bounds onto the thumbnail: each stroke's band has pixels,
        // the gaps between them none.
        ElementManager manager = new ElementManager(0, false);
        manager.addElements(opened.getObjects());
        RectF bounds = manager.getBounds();
        Bitmap preview = SheetFile.renderPreview(file);
        assertNotNull(preview);
        // A sheet y maps to row (y − bounds.top) × scale; e.g. with top 0 and a 400-row preview of
        // a 1060-unit-high sheet, the image centre at 850 lands near row 320.
        float scale = preview.getHeight() / bounds.height();
        for (int i = 0; i < 5; i++) assertTrue("pen " + i, inked(preview, (150 * i - bounds.top) * scale, i == 4 ? 60 * scale : 2));
        // Row 75 lies between pen 0 and pen 1 at 150, and rows 920–980 lie between the image's
        // bottom at 900 and the text at 1000, so both must hold no ink.
        assertFalse(inked(preview, (75 - bounds.top) * scale, 2));
        assertTrue("image", inked(preview, (850 - bounds.top) * scale, 2));
        assertFalse(inked(preview, (920 - bounds.top) * scale, 60 * scale));
        assertTrue("text", inked(preview, (1000 - bounds.top) * scale, 30 * scale));

        opened.setHeaderField(5, 1);
        opened.save();
        assertEquals(json(opened), json(SheetFile.open(file, false, null)));
    }

    /**
     * Scans rows (int) top through (int)(top + height), clipped to the bitmap, for any non-zero
     * alpha; e.g. top 37.5 and height 2 scan rows 37–39, and a band wholly below the bitmap scans
     * nothing and gives false.
     */
    private static boolean inked(Bitmap bitmap, float top, float height) {
        for (int y = Math.max(0, (int) top); y <= Math.min(bitmap.getHeight() - 1, (int) (top + height)); y++)
            for (int x = 0; x < bitmap.getWidth(); x++)
                if (Color.alpha(bitmap.getPixel(x, y)) != 0) return true;
        return false;
    }

    @Test
    public void badHeaderOrMissingEndIsNotValidAndNeverSaved() throws Exception {
        String body = SheetFile.fromString("s").toString();
        // An empty sheet is made corrupt in two ways: the header marker loses its ==, or every
        // ==end is removed.
        String[] broken = {body.replace("sheet==", "sheet"), body.replace("==end", "")};
        for (String content : broken) {
            File file = dir.newFile();
            Files.write(file.toPath(), content.getBytes());
            SheetFile sheet = SheetFile.open(file, false, null);
            assertFalse(sheet.valid && sheet.closed);
            // The sheet is edited and saved anyway; the file must keep exactly the bytes written.
            sheet.setHeaderField(1, "changed");
            sheet.save();
            assertArrayEquals(content.getBytes(), Files.readAllBytes(file.toPath()));
        }
    }
}
