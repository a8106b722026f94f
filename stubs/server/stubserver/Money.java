// Part of the stand-in for the app's remote server (see StubServer): income and expenses.
package stubserver;

import static stubserver.Livestock.each;
import static stubserver.Livestock.three;

/**
 * Income and expense entries of Rabbits (api.php), Pigs and Goats (IncomeAndExpensesManager,
 * ActivityIncomeExpense, IncomeandExpensesActivity, IncomeAndExpensesAdapter, incomeexpensepdf); the dashboards
 * count them (see Dashboards: cat_type Income or Expenses, amount).
 */
final class Money {
    private Money() {}

    private static final String[] TABLES = three(Tables.INCOME_EXPENSE_RABBIT, Tables.INCOME_EXPENSE_PIG, Tables.INCOME_EXPENSE_GOAT);

    static void register() {
        // userid, item, category, cat_type (Income or Expenses), amount, date_type; comma lists from ActivityIncomeExpense
        each(three("addincomeexpence", "add_income_expence_pig.php", "add_income_expence_goat.php"), i -> Livestock.add(TABLES[i]));
        // userid -> the user's entries, or an object when there are none (IncomeandExpensesActivity and
        // incomeexpensepdf)
        each(three("incomeexpencelist", "income_expence_pig_list.php", "income_expence_goat_list.php"), i -> r -> Livestock.orNone(
                Kinds.shaped(Store.of(TABLES[i], r.user()), "id", "item", "category", "cat_type", "amount", "date_type")));
        // id and the add fields
        each(three("updateincomeexpence", "edit_income_expence_pig.php", "edit_income_expence_goat.php"), i -> Kinds.update(TABLES[i]));
        // id
        each(three("deleteincomeexpence", "delete_income_expence_pig.php", "delete_income_expence_goat.php"), i -> Kinds.delete(TABLES[i]));
    }
}
