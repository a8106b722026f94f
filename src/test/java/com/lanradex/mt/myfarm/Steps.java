package com.lanradex.mt.myfarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.itextpdf.text.pdf.PdfReader;


import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * What a user does on the screens Rabbits, Pigs and Goats share (lists, their rows, "add several" forms, printed
 * PDFs), for the job tests of those screens; the general steps are in Ui.
 */
final class Steps {
    private Steps() {}

    /**
     * The signed-in user's home, once its dashboard figures and reminders have come (so that no answer of its own
     * arrives after the test).
     */
    static Activity home() {
        Activity home = Ui.home();
        TextView figures = home.findViewById(R.id.brddedercount), reminders = home.findViewById(R.id.unread_counter);
        ServerSupport.waitUntil(() -> figures.getText().length() > 0 && reminders.getText().length() > 0);
        return home;
    }

    /**
     * The list screen once its ListView shows this many rows (rows &lt; 0: any), or, when none is given, once it
     * has toasted it (the lists say "No Data Found" when the server has no rows).
     */
    static <A extends Activity> A listed(A screen, int list, int rows, String none) {
        ListView lv = screen.findViewById(list);
        ServerSupport.waitUntil(() -> lv.getAdapter() != null && (rows < 0 || lv.getAdapter().getCount() == rows)
                || none != null && none.equals(Ui.toast()));
        return screen;
    }

    /** Row i of the screen's list, as the user sees it. */
    static View row(Activity screen, int list, int i) {
        return Ui.row(screen.findViewById(list), i);
    }

    /**
     * Taps a button of the first row of a sold or died list, types the value into the sale or death form that it
     * opens and taps the form's edit button.
     */
    static void editFirst(ListView list, int button, Class<? extends Activity> form, int field, String value) {
        Ui.row(list, 0).findViewById(button).performClick();
        Activity opened = Ui.next((Activity) list.getContext(), form);
        Ui.text(opened, field, value);
        opened.findViewById(R.id.btn_edit_died).performClick();
    }

    /** Taps a row's delete icon, confirms, and waits for the list's "Deleted!". */
    static void delete(View icon) {
        icon.performClick();
        Ui.dialogButton(AlertDialog.BUTTON_POSITIVE);
        Ui.awaitToast("Deleted!");
    }

    /** The only row the server holds in the table for the user. */
    static Map<String, String> stored(String table, String user) {
        List<Map<String, String>> rows = Ui.rows(table, user);
        assertEquals(1, rows.size());
        return rows.get(0);
    }

    /** The EditTexts of a screen that show this hint, in screen order (the rows an "add several" form adds). */
    static List<EditText> hinted(Activity a, String hint) {
        return found(a.getWindow().getDecorView(), EditText.class, e -> hint.equals(String.valueOf(e.getHint())));
    }

    /** The views of this type under v that pass the test, in screen order. */
    static <T extends View> List<T> found(View v, Class<T> type, Predicate<T> which) {
        List<T> into = new ArrayList<>();
        if (type.isInstance(v) && which.test(type.cast(v))) into.add(type.cast(v));
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) into.addAll(found(((ViewGroup) v).getChildAt(i), type, which));
        }
        return into;
    }

    /** The PDF the screen wrote under MyFarm and opened in the viewer: a one-page document holding the captured screen. */
    static File shownPdf(Activity a) throws Exception {
        Intent view = Ui.nextIntent(a);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        File pdf = new File(new File(Environment.getExternalStorageDirectory(), "MyFarm"), view.getData().getLastPathSegment());
        PdfReader reader = new PdfReader(pdf.getPath());
        assertEquals(1, reader.getNumberOfPages());
        assertTrue(reader.getPageContent(1).length > 0);
        reader.close();
        return pdf;
    }
}
