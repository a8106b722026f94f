/*
 * Each test signs in an account with its own email, so the rows it stores in the server's
 * tasks_rabbit table never mix with another test's. It reaches the Tasks list from the Rabbits
 * dashboard through tasks() and fills Tasks_Manager through newTask(). Results are checked twice:
 * on screen, and in the stored row through Steps.stored or Ui.rows. The edit and done tests seed
 * one row with Ui.put first, so the list is awaited at exactly one row.
 */
package com.lanradex.mt.myfarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanradex.mt.myfarm.activitys.Task_Activity;
import com.lanradex.mt.myfarm.activitys.Tasks_Manager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.Map;

/** L-17 … L-20: the farm's tasks (Rabbits); a task due today also shows among today's reminders (D-04). */
@RunWith(RobolectricTestRunner.class)
public class TasksTest {

    @BeforeClass
    public static void server() {
        ServerSupport.start();
    }

    /** The dashboard's Tasks tile (tile: lv_task, or lv_taskgoat for Goats), once this many tasks have loaded. */
    static Task_Activity tasks(int tile, int rows) {
        // Steps.home waits until the dashboard's figures and reminders have loaded, so none of
        // their answers land while the Tasks screen is being checked.
        Activity home = Steps.home();
        home.findViewById(tile).performClick();
        // The wait is for an exact row count, with no "No Data Found" toast to accept instead.
        // With rows 0 it ends only once an adapter holding zero items has been set.
        return Steps.listed(Ui.next(home, Task_Activity.class), R.id.task_list_view, rows, null);
    }

    /** Opens the task form from the list and types the task. */
    static Tasks_Manager newTask(Task_Activity list, String name, String due) {
        Ui.tap(list, "Addnew Task");
        Tasks_Manager form = Ui.next(list, Tasks_Manager.class);
        Ui.text(form, R.id.tv_Task_Name, name);
        // Every test assigns the task to "Joe", and two of them read that name back from the
        // stored assiqn_to column.
        Ui.text(form, R.id.tv_Assiqn_To, "Joe");
        Ui.text(form, R.id.tv_Due_Date, due);
        Ui.text(form, R.id.tv_Task_Discription, "before noon");
        return form;
    }

    @Test
    public void addsATaskDueTodayThatTheRemindersShow() {
        String u = Ui.signedIn("task-add@livestock.test", "Rabbits");
        // ISO form, for example "2024-06-01". A due date equal to today is what lets the dashboard
        // list the task among today's reminders.
        String today = LocalDate.now().toString();
        Tasks_Manager form = newTask(tasks(R.id.lv_task, 0), "Clean cages", today);
        Ui.tap(form, "Addtask");
        Ui.awaitToast("Added Successfully !!");

        // Saving starts a new Task_Activity. That screen is built and awaited at one row before
        // row 0 is read from it.
        View row = Steps.row(Steps.listed(Ui.next(form, Task_Activity.class), R.id.task_list_view, 1, null), R.id.task_list_view, 0);
        assertEquals("Clean cages", Ui.textOf(row, R.id.tv_taskname));
        assertEquals(today, Ui.textOf(row, R.id.tv_duedate));
        assertEquals("Joe", Steps.stored("tasks_rabbit", u).get("assiqn_to"));

        // The home screen is built again so the dashboard loads its reminders afresh. Steps.home
        // has already waited for the unread counter, so the adapter is filled by this point.
        ListView reminders = Steps.home().findViewById(R.id.list_today);
        assertEquals(1, reminders.getAdapter().getCount());
        View reminder = reminders.getAdapter().getView(0, null, reminders);
        // A reminder reads due date, " : ", then the name, for example "2024-06-01 : Clean cages".
        assertEquals(today + " : Clean cages", ((TextView) reminder.findViewById(R.id.tv_event)).getText().toString());
    }

    @Test
    public void aTaskWithoutItsDueDateIsRefused() {
        String u = Ui.signedIn("task-required@livestock.test", "Rabbits");
        Tasks_Manager form = newTask(tasks(R.id.lv_task, 0), "Clean cages", "");
        Ui.tap(form, "Addtask");
        // The toast is read at once, without awaiting a server answer, so the missing-date refusal
        // must show during the tap itself.
        assertEquals("Please Insert Required Data!!", Ui.toast());
        assertEquals(0, Ui.rows("tasks_rabbit", u).size());
    }

    @Test
    public void editsATask() {
        String u = Ui.signedIn("task-edit@livestock.test", "Rabbits");
        // The seeded date is not zero-padded. Stored values are compared as plain strings, so the
        // edited date must come back exactly as it was typed.
        Ui.put("tasks_rabbit", "userid", u, "task_name", "Clean cages", "assiqn_to", "Joe", "due_date", "2024-6-1", "task_discription", "");
        Task_Activity list = tasks(R.id.lv_task, 1);
        Steps.row(list, R.id.task_list_view, 0).findViewById(R.id.img_edit).performClick();
        Tasks_Manager form = Ui.next(list, Tasks_Manager.class);
        assertEquals("Clean cages", ((EditText) form.findViewById(R.id.tv_Task_Name)).getText().toString());
        Ui.text(form, R.id.tv_Due_Date, "2024-6-3");
        Ui.tap(form, "Updatetask");
        Ui.awaitToast("Update Successfully!!");
        Map<String, String> stored = Steps.stored("tasks_rabbit", u);
        assertEquals("2024-6-3", stored.get("due_date"));
        // Fields the edit did not touch must keep their seeded values after the update.
        assertEquals("Joe", stored.get("assiqn_to"));
    }

    @Test
    public void marksATaskDone() {
        String u = Ui.signedIn("task-done@livestock.test", "Rabbits");
        Ui.put("tasks_rabbit", "userid", u, "task_name", "Clean cages", "assiqn_to", "Joe", "due_date", "2024-6-1", "task_discription", "");
        Task_Activity list = tasks(R.id.lv_task, 1);
        Steps.row(list, R.id.task_list_view, 0).findViewById(R.id.img_done).performClick();
        // The done icon opens the app's own dialog layout, found through ShadowDialog; its
        // tv_marktext quotes the task's name.
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Mark 'Clean cages' as done?", ((TextView) ask.findViewById(R.id.tv_marktext)).getText().toString());
        ask.findViewById(R.id.btn_mark_done).performClick();
        // Marking a task done deletes it: the list toasts "Deleted!" and the table keeps no row
        // for the user.
        Ui.awaitToast("Deleted!");
        assertTrue(Ui.rows("tasks_rabbit", u).isEmpty());
    }
}
