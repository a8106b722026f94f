// Part of the stand-in for the app's remote server (see StubServer): the farm's tasks.
package stubserver;

import static stubserver.Livestock.each;
import static stubserver.Livestock.three;

/**
 * Tasks of Rabbits, Pigs and Goats (Task_Activity, Tasks_Manager, TaskAdapter). Their due_date also puts them
 * in the reminders (see Reminders); marking one done in TaskAdapter deletes it.
 */
final class Tasks {
    private Tasks() {}

    private static final String[] TABLES = three(Tables.TASKS_RABBIT, Tables.TASKS_PIG, Tables.TASKS_GOAT);

    static void register() {
        // userid, task_name, assiqn_to, due_date, task_discription
        each(three("add_task_rabbit.php", "add_task_pig.php", "add_task_goat.php"), i -> Kinds.create(TABLES[i]));
        // userid -> the user's tasks
        each(three("task_list_rabbit.php", "task_list_pig.php", "task_list_goat.php"),
                i -> Kinds.list(TABLES[i], "id", "userid", "task_name", "assiqn_to", "due_date", "task_discription"));
        // id and the add fields
        each(three("edit_task_rabbit.php", "edit_task_pig.php", "edit_task_goat.php"), i -> Kinds.update(TABLES[i]));
        // id (the task is done)
        each(three("delete_task_rabbit.php", "delete_task_pig.php", "delete_task_goat.php"), i -> Kinds.delete(TABLES[i]));
    }
}
