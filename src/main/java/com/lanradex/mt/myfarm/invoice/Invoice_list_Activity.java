/*
 * Shows one invoice form that either edits an existing invoice, when the starting intent carries
 * an "invoicelist" extra, or builds a new one. Most values come from the "INVOICEMANAGER"
 * SharedPreferences file, which the sub-screens opened from this form write to; the edit branch
 * also reads parallel static lists of Invoice_Group_List_Activity at index position-1. onCreate
 * fills the text views, recomputes other charges and balance from stored discount, tax, shipping
 * and payment values, writes the other charges back, and attaches click handlers to each form row.
 * Save, update and delete post form parameters through AsyncHttpClient and return to the group
 * list on success. Preview and send open PreviewActivity with the invoice packed into extras. The
 * instance fields carry state from onCreate to those request builders.
 */
package com.lanradex.mt.myfarm.invoice;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanradex.mt.myfarm.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import io.intercom.android.sdk.Intercom;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

import static com.lanradex.mt.myfarm.invoice.Invoice_Group_List_Activity.cl_org_name;
import static com.lanradex.mt.myfarm.invoice.Invoice_Group_List_Activity.in_balance;
import static com.lanradex.mt.myfarm.invoice.Invoice_Group_List_Activity.in_date;
import static com.lanradex.mt.myfarm.invoice.Invoice_Group_List_Activity.in_id;
import static com.lanradex.mt.myfarm.invoice.Invoice_Group_List_Activity.in_otherchareg;
import static com.lanradex.mt.myfarm.invoice.Invoice_Group_List_Activity.in_total;
import static com.lanradex.mt.myfarm.invoice.Invoice_Group_List_Activity.in_totalpaid;
import static com.lanradex.mt.myfarm.invoice.Invoice_Group_List_Activity.itemcount;
import static com.lanradex.mt.myfarm.invoice.Invoice_Group_List_Activity.itempaymrnt;
import static com.lanradex.mt.myfarm.invoice.Invoice_Group_List_Activity.paymentcounts;
import static com.lanradex.mt.myfarm.invoice.Invoice_Group_List_Activity.position;
import static com.lanradex.mt.myfarm.invoice.Invoice_Group_List_Activity.totalpayment;

/**
 * Every visit to a sub-screen comes back here as a new start of onCreate, with extras ("discount",
 * "payment", "clientname", "lists") that choose which stored values are pulled in and shown.
 */
public class Invoice_list_Activity extends AppCompatActivity {

    /*Relative layout*/
    RelativeLayout rl_Invoice,rl_Clientname,rl_Items,rl_Discount,rl_Terms,rl_Payment;
    /*Layout */
    LinearLayout btn_preview,btn_save,btn_send,btn_print,btn_delete;
    /*Shared preferance */
    SharedPreferences invoicepref;
    /* Other */
    Integer totalprice=550,Total=0;
    /**
     * In both branches onCreate overwrites each of these from INVOICEMANAGER before any request is
     * built, so the initializers only matter to code that reads them before onCreate runs.
     */
    String invoiceref="xyz",invoiceduedate="14/04/2018" ,clientid="12",itemid="28,27,26" ,distyp="",terms="";
    /**
     * Sent as dis_amt, shipping_charge and adjust_amt through String.valueOf, so each goes to the
     * server as a plain integer string.
     */
    Integer disamount=0 ,shpingcrg=12,adjustamount=11;
    /**
     * total, othercharge, totalpaid, balance and note are re-read from the views just before a
     * request is posted. The three payment strings are comma-joined lists, filled only when a
     * stored payment list exists; otherwise they are sent empty.
     */
    String total="0",othercharge="0",totalpaid="0",balance="0",note="",pymentnote="",pymentamount="",pymentdate="",orgname="Client Name";
    /**
     * paidamount holds the sum of the stored payments and is subtracted in every balance formula.
     * taxonbill is sent as tex_on_bil. The other counters are only ever reset to zero here.
     */
    Integer itemclc=0,itemtotalamount=0,taxonbill=0,gst=0,prntag=0,shipig=0,amount=0,paidamount=0;
    String pdfName="";
    AlertDialog alertDialog1;
    /**
     * usear is the "id" value from the "pref" file and is sent as user_id. status is "0" for a
     * plain save and "1" for a save started from preview or send; the success handlers read it to
     * decide whether to leave this screen.
     */
    String     usear,status;
    /*Progress Dialog*/
    ProgressDialog dialog1;
    /**
     * Set before the first save that a preview starts, so a later preview does not post the same
     * new invoice again and the save button only navigates. A failed save resets it to false.
     */
    boolean invoicesaved=false;

    /**
     * These are static, so the last values assigned outlive this activity instance and can be read
     * from other classes; onCreate reassigns both in either branch.
     */
    public static String invoiceid="Invoice Name",invoicedate="17/04/20";
    /*Text view*/
    TextView tv_Invoicename,tv_Invoicedate,tv_Clientname,tv_Iteam_p_typ,tv_Iteam_price,tv_payment_p_type,tv_payment,
            tv_Item_total,tv_Discount_p_typ,tv_Discount_price,tv_other_typ,tv_total_typ,tv_paid_typ,tv_paidamount,
            tv_balance_typ,tv_paymant_price,tv_total_price,tv_balance,tv_other_charges;


    /**
     * Builds the whole screen in one pass. The branch on "invoicelist" picks the key set (the
     * "update" prefixed keys for editing, the plain keys for a new invoice) and the request that
     * the save button fires.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before setContentView so AppCompat can set up the window.
        super.onCreate(savedInstanceState);
        // The layout must be inflated before any findViewById below, or each lookup returns null.
        setContentView(R.layout.activity_invoice_list_);
        //Intercom
        Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
        /*Clear stored invoice data when starting a new list*/
        if (getIntent().hasExtra("lists")) {
            // A "lists" extra marks a fresh start: the whole INVOICEMANAGER file is wiped before
            // the reads below, so every read falls back to its default. commit writes
            // synchronously, so the wipe is complete before the code goes on.
            SharedPreferences.Editor clearer = getSharedPreferences("INVOICEMANAGER", Context.MODE_PRIVATE).edit();
            clearer.clear();
            clearer.commit();
        }

        /*Relative Layout Declare*/
        rl_Invoice=(RelativeLayout)findViewById(R.id.rl_invoice);
        rl_Clientname=(RelativeLayout)findViewById(R.id.rl_clientname);
        rl_Items=(RelativeLayout)findViewById(R.id.rl_items);
        rl_Discount=(RelativeLayout)findViewById(R.id.rl_tax);
        rl_Terms=(RelativeLayout)findViewById(R.id.rl_terms);
        rl_Payment=(RelativeLayout)findViewById(R.id.rl_payment);
        /*Text View Declare*/
        tv_Invoicename=(TextView)findViewById(R.id.tv_invoice_name);
        tv_Invoicedate=(TextView)findViewById(R.id.tv_invoice_date);
        tv_Clientname=(TextView)findViewById(R.id.tv_client_name);
        tv_Iteam_p_typ=(TextView)findViewById(R.id.tv_item_price_type);
        tv_Iteam_price=(TextView)findViewById(R.id.tv_item_price);
        tv_Item_total=(TextView)findViewById(R.id.tv_item_total);
        tv_Discount_p_typ=(TextView)findViewById(R.id.tv_ugx_discount);
        tv_Discount_price=(TextView)findViewById(R.id.tv_discount_price);
        tv_payment_p_type=(TextView)findViewById(R.id.tv_ugx_payment);
        tv_total_typ=(TextView)findViewById(R.id.tv_total);
        tv_other_typ=(TextView)findViewById(R.id.tv_other_charges);
        tv_paid_typ=(TextView)findViewById(R.id.tv_totalpaid_typ);
        tv_balance_typ=(TextView)findViewById(R.id.tv_balance_typ);
        tv_paymant_price=(TextView)findViewById(R.id.tv_paymant_price);
        tv_payment=(TextView)findViewById(R.id.tv_payment);
        tv_total_price=(TextView)findViewById(R.id.tv_total_price);
        tv_other_charges=(TextView)findViewById(R.id.tv_other);
        tv_paidamount=(TextView)findViewById(R.id.tv_totalpsid_price);
        tv_balance=(TextView)findViewById(R.id.tv_balance);
        /*Button Layout*/
        btn_preview=(LinearLayout)findViewById(R.id.ll_preview);
        btn_save=(LinearLayout)findViewById(R.id.ll_save);
        btn_send=(LinearLayout)findViewById(R.id.ll_send);
        btn_print=(LinearLayout)findViewById(R.id.ll_print);
        btn_delete=(LinearLayout)findViewById(R.id.ll_delete);
        /* Curency Selection change in textview*/
        SharedPreferences pref = getSharedPreferences("UserSettings", Context.MODE_PRIVATE);
        // The currency code shown next to every amount, "USD" when the user never chose one. Only
        // the label changes; the amounts are not converted.
        String selected = pref.getString("Currency", "USD");
        tv_Iteam_p_typ.setText(selected);
        tv_Discount_p_typ.setText(selected);
        tv_payment_p_type.setText(selected);
        tv_total_typ.setText(selected);
        tv_other_typ.setText(selected);
        tv_paid_typ.setText(selected);
        tv_balance_typ.setText(selected);

        /*------------------------------------------------------------------------------------------------------------------------------*/
        if(getIntent().hasExtra("invoicelist")){
            // Edit mode: only an existing invoice can be deleted, so the delete button is shown
            // only in this branch.
            btn_delete.setVisibility(View.VISIBLE);
            //number formate
            DecimalFormat formatter = new DecimalFormat("#,###");
            // In edit mode the save button reads "Update", and its handler below calls
            // updateinvoice instead of saveinvoice.
            final TextView savedata = (TextView) findViewById(R.id.tv_save);
            /*Getuser */
            usear=getpreferences("id");
            /*pref Value Update*/
            SharedPreferences prefupdate = getSharedPreferences("INVOICEMANAGER", Context.MODE_PRIVATE);
            // Edit mode reads the "update" prefixed keys. A string left null here stays null and
            // is still passed to the request and preview extras later.
            invoiceid=prefupdate.getString("updateinvoicename", null);
            invoicedate=prefupdate.getString("updateinvoicedate", null);
            invoiceref=prefupdate.getString("updateinvoiceref", null);
            invoiceduedate=prefupdate.getString("updateinvoiceduedate", null);
            // The default "Client Name" is the same literal that the client-name check further
            // down compares against.
            clientid=prefupdate.getString("updateclientid", "Client Name");
            itemid=prefupdate.getString("updateitemids", null);
            distyp=prefupdate.getString("updatediscounttyp", null);
            // Integers default to 0 when a key is missing, so a missing discount, shipping,
            // adjustment or tax value adds nothing to the totals.
            disamount=prefupdate.getInt("updatediscountamount", 0);
            shpingcrg=prefupdate.getInt("updatespngcharge", 0);
            adjustamount=prefupdate.getInt("updateadjustamount", 0);
            taxonbill=prefupdate.getInt("updatetax",0);
            // These three strings are comma-joined lists, one entry per payment, kept in the same
            // order.
            String updatepymntamount=prefupdate.getString("updatepymntamount", null);
            String updatepymntdate=prefupdate.getString("updatepymntdate", null);
            String updatepymnotenot=prefupdate.getString("updatepymntnote", null);
            // Terms are shared by both modes under the same unprefixed key.
            terms =prefupdate.getString("terms", "");
            //other charges and balance update
            String sum = formatter.format(Integer.valueOf(in_otherchareg.get(position-1)));
            String sumba = formatter.format(Integer.valueOf(in_balance.get(position-1)));
            tv_Discount_price.setText(sum);
            tv_other_charges.setText(sum);
            tv_balance.setText(sumba);
            // Both the discount and other-charges views start with the stored other charges; the
            // discount and payment blocks below may replace them.
            savedata.setText("Update");
            //Payment Update
            if(updatepymntamount ==null || updatepymntamount.equals("") || updatepymntamount.equals(" "))
            {
                // With no stored payment list (null, empty or a single space), the payment count,
                // payment total and amount paid come from the static lists for this row instead.
                String slist = formatter.format(Integer.valueOf(paymentcounts.get(position-1)));
                String paymentsum = formatter.format(Integer.valueOf(totalpayment.get(position-1)));
                String totalpaid = formatter.format(Integer.valueOf(in_totalpaid.get(position-1)));
                tv_payment.setText(slist);
                tv_paymant_price.setText(paymentsum);
                tv_paidamount.setText(totalpaid);
                // Seeding paidamount here makes the balance formula below subtract the amount
                // already recorded for this invoice.
                paidamount=Integer.valueOf(in_totalpaid.get(position-1));
                // Total starts as the stored other charges, so the balance and the "othercharge"
                // preference keep that value unless the discount block recomputes it.
                Total=Integer.valueOf(in_otherchareg.get(position-1));

            }
            else {
                // Reached only when the stored payment string is non-blank, so the null test here
                // always passes.
                if (updatepymntamount != null) {

                    //amount value Index
                    ArrayList<String> amount = new ArrayList<String>(Arrays.asList(updatepymntamount.split(",")));
                    // The copy is what the loop reads; both lists hold the same entries.
                    ArrayList<String> farmname = new ArrayList<>(amount);
                    pymentamount = updatepymntamount;
                    pymentdate = updatepymntdate;
                    pymentnote = updatepymnotenot;
                    //sum the payment amounts, blank entries count as zero

                    for (int i = 0; i < (farmname.size()); i++) {
                       // The first entry assigns rather than adds, so a paidamount left over from
                       // earlier code does not leak into the sum. For "100,,250" the loop gives
                       // 100, then 100, then 350.
                       if(i==0){
                           if (farmname.get(i).equals("")) {
                               paidamount = 0;
                           } else {
                               paidamount = Integer.valueOf(farmname.get(i));
                           }
                        }
                       else {
                           // Blank entries count as zero instead of reaching Integer.valueOf,
                           // which would throw on an empty string.
                           if (farmname.get(i).equals("")) {
                               paidamount =paidamount + Integer.valueOf(0);
                           } else {
                               paidamount = paidamount + Integer.valueOf(farmname.get(i));
                           }
                       }
                    }
                    // These look up the same payment views that tv_payment and tv_paymant_price
                    // already hold.
                    final TextView totalamount = (TextView) findViewById(R.id.tv_paymant_price);
                    final TextView paymentcount = (TextView) findViewById(R.id.tv_payment);
                    String formatted = formatter.format(paidamount);
                    // The count includes blank entries, so "100,,250" shows "Payment :3" with a
                    // total of "350".
                    paymentcount.setText("Payment :" + String.valueOf(farmname.size()));
                    totalamount.setText(formatted);
                    tv_paidamount.setText(formatted);
                }
            }




            // A "lists" extra puts every field back to its initial value. The text views set above
            // are not cleared by this block.
            if (getIntent().hasExtra("lists")) {
                /*data Clear*/
                Total = 0;
                // invoicedate is reset to a different string than its field initializer.
                invoiceid = "Invoice Name";
                invoicedate = "17/04/2018";
                invoiceref = "xyz";
                invoiceduedate = "14/04/2018";
                clientid = "12";
                itemid = "28,27,26";
                distyp = "";
                disamount = 0;
                shpingcrg = 12;
                adjustamount = 11;
                terms = "";
                total = "0";
                othercharge = "0";
                totalpaid = "0";
                balance = "0";
                note = "";
                orgname="Client Name";
                itemclc = 0;
                itemtotalamount = 0;
                gst = 0;
                prntag = 0;
                shipig = 0;
                amount = 0;
                pymentnote="";
            } else{
                /*Data From List Activity*/
                if (tv_Invoicename.equals(null)) {
                    tv_Invoicename.setText(in_id.get(position-1));
                    tv_Invoicedate.setText(in_date.get(position-1));
                }
                else {
                    // Shows the invoice name and date read from the "update" keys above.
                    tv_Invoicename.setText(invoiceid);
                    tv_Invoicedate.setText(invoicedate);
                }
                //client name update
               if(clientid=="Client Name"){
                   // When no client id was stored, getString returns the literal default, which
                   // matches here, and the row's organisation name comes from the static list.
                   // Otherwise the stored "updateclientorgname" is shown.
                   tv_Clientname.setText(cl_org_name.get(position-1));
               } else {String name=prefupdate.getString("updateclientorgname","Client Name");
                tv_Clientname.setText(name);}
                //item update

               if(itemid==null){
                   // With no stored item ids, the item count, item amount and invoice total come
                   // from the static lists for this row, each formatted with thousands separators.
                   String strI = formatter.format(Integer.valueOf(itemcount.get(position-1)));
                   String strA = formatter.format(Integer.valueOf(itempaymrnt.get(position-1)));
                   String strT = formatter.format(Integer.valueOf(in_total.get(position-1)));
                   tv_Item_total.setText(strI);
                   tv_Iteam_price.setText(strA);
                   tv_total_price.setText(strT);
               }
               else {
                   // With stored item ids, the count comes from "updateitemcalculate" and one
                   // stored string fills both the item price and the total view, without
                   // reformatting.
                   String na=String.valueOf(prefupdate.getInt("updateitemcalculate",0));
                   tv_Item_total.setText(na);
                   tv_Iteam_price.setText(prefupdate.getString("updateitemtotalstr",""));
                   tv_total_price.setText(prefupdate.getString("updateitemtotalstr",""));
               }
            }
            /*-----------------------------------------------------Discount Update-------------------------------------------------------*/
            if (getIntent().hasExtra("discount")) {
                //discount update part
                totalprice = prefupdate.getInt("itemtotal", 0);
                // Returning from the discount screen: the percentage, flat amount, tax percent and
                // shipping are read from the "update" keys, with "itemtotal" as the base.
                Integer prsnt = prefupdate.getInt("updateprsnt", 0);
                Integer amount = prefupdate.getInt("updateamount", 0);
                Integer tax = prefupdate.getInt("updatetax", 0);
                Integer shiping = prefupdate.getInt("updateshiping", 0);
                //total
                if (amount == 0) {
                    //tax
                    Integer calc = totalprice * prsnt / 100;
                    // A percentage discount, using integer arithmetic that truncates. itemtotal
                    // 1000, prsnt 10, tax 5, shipping 50: calc 100, valll 900, tvalue 45, so Total
                    // = 45 - 100 + 50 = -5.
                    Integer valll = totalprice - calc;
                    Integer tvalue = valll * tax / 100;
                    // Total is the net of tax, discount and shipping that is added on top of the
                    // item total, so it can be negative. If both prsnt and amount are non-zero,
                    // neither branch runs and Total keeps its previous value.
                    Total = tvalue - calc + shiping;
                    //number formate
                    String formatted = formatter.format(Total);
                    tv_Discount_price.setText(formatted);
                } else if (prsnt == 0) {
                    //tax
                    Integer valll = totalprice - amount;
                    // A flat discount. itemtotal 1000, amount 200, tax 5, shipping 50: valll 800,
                    // tvalue 40, so Total = 40 - 200 + 50 = -110.
                    Integer tvalue = valll * tax / 100;
                    Total = tvalue - amount + shiping;
                    //number formate
                    String formatted = formatter.format(Total);
                    tv_Discount_price.setText(formatted);

                }
                // This balance uses the "temtotal" key as the item total. The balance computed
                // after this block replaces it in the balance view.
                int temtols = prefupdate.getInt("temtotal", 0);
                Integer V = Total + temtols - paidamount;
                //total Amount insert TextView
                //number formate
                String totalamou = formatter.format(Total);
                // Other charges and the discount view both show Total, formatted with thousands
                // separators.
                String baln = formatter.format(V);
                tv_other_charges.setText(totalamou);
                tv_Discount_price.setText(totalamou);
                tv_balance.setText(baln);
            }
            // Runs on every edit-mode start, with or without a discount extra, so "othercharge"
            // always holds the Total currently in effect for the other screens that read it.
            SharedPreferences memory1 = getSharedPreferences("INVOICEMANAGER", Context.MODE_PRIVATE);
            SharedPreferences.Editor winer = memory1.edit();
            winer.putInt("othercharge", Total);
            winer.apply();
            /*-----------------------------------------------------balance update-------------------------------------------------------*/
            int temtols = prefupdate.getInt("itemtotal", 0);
            // The displayed balance is other charges plus item total minus paid. Total -110,
            // itemtotal 1000, paid 300 gives 590, shown as "590".
            Integer V = Total + temtols - paidamount;
            String formatted = formatter.format(V);
            tv_balance.setText(formatted);
            /*-----------------------------------------------------Payment update-------------------------------------------------------*/
            if (getIntent().hasExtra("payment")) {
                //othercharge update
                int paymentotel = prefupdate.getInt("balance", 0);
                // Returning from the payment screen: the balance stored in INVOICEMANAGER and the
                // other charges stored in the "addpayment" file replace the values computed above,
                // and the latter is copied into INVOICEMANAGER.
                SharedPreferences memory = getSharedPreferences("addpayment", Context.MODE_PRIVATE);
                int total = memory.getInt("othercharge", 0);
                SharedPreferences memory12 = getSharedPreferences("INVOICEMANAGER", Context.MODE_PRIVATE);
                SharedPreferences.Editor winer2 = memory12.edit();
                winer2.putInt("othercharge", total);
                winer2.apply();

                String formated = formatter.format(total);
                String formated1 = formatter.format(paymentotel);
                // Written after the balance computation, so these stored values are what the
                // screen finally shows.
                tv_balance.setText(formated1);
                tv_other_charges.setText(formated);
                tv_Discount_price.setText(formated);
            }
            /*-----------------------------------------------------pre check-------------------------------------------------------*/
            int prebalance =prefupdate.getInt("balance", 0);
            // A stored balance of 0 counts as fully paid: the form rows get no click listeners, so
            // nothing can be edited. A missing "balance" key also reads as 0 and locks the rows
            // the same way.
            if (prebalance == 0){
                Toast.makeText(this,"Payment Done So not add!",Toast.LENGTH_SHORT).show();
            }else {
            /* Edit Data */
                rl_Clientname.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // If the screen was opened with a chosen client, clicking only shows that
                        // name; otherwise the client list opens.
                        if(getIntent().hasExtra("clientname")) {
                            tv_Clientname.setText(getIntent().getStringExtra("updateclientorgname"));
                        }
                        else {
                            //Client List Open and Save data open in invoice list
                            Intent intent = new Intent(Invoice_list_Activity.this, Client_List_Activity.class);
                            // The "invoicelist" extra tells each sub-screen it is editing an
                            // existing invoice, so it can return with the edit-mode key set.
                            intent.putExtra("invoicelist", "invoicelist");
                            startActivity(intent);

                        }
                    }
                });
                rl_Invoice.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //Invoice Data Open and Save data
                        Intent intent = new Intent(Invoice_list_Activity.this, Invoice_Name_Activity.class);
                        intent.putExtra("invoicelist", "invoicelist");
                        startActivity(intent);

                    }
                });
                rl_Items.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //Items add
                        String check = "Check";
                        // Writes a "check" flag into the "checkbox" file before the product list
                        // opens, for that screen to read.
                        SharedPreferences memory = getSharedPreferences("checkbox", Context.MODE_PRIVATE);
                        SharedPreferences.Editor winer = memory.edit();
                        winer.putString("check", check);
                        winer.apply();
                        Intent intent = new Intent(Invoice_list_Activity.this, Product_list_Activity.class);
                        intent.putExtra("invoicelist", "invoicelist");
                        startActivity(intent);

                    }
                });
                rl_Discount.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Invoice_list_Activity.this, Discount_Activity.class);
                        intent.putExtra("invoicelist", "invoicelist");
                        startActivity(intent);

                    }
                });
                rl_Terms.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Invoice_list_Activity.this, termsandconditiondesign.class);
                        intent.putExtra("invoicelist", "invoicelist");
                        startActivity(intent);
                    }
                });
                // The edit-mode payment row opens updateaddpaymentActivity; the add-mode row opens
                // addpaymentActivity.
                rl_Payment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(Invoice_list_Activity.this, updateaddpaymentActivity.class);
                        intent.putExtra("invoicelist", "invoicelist");
                        startActivity(intent);
                        //pref save

                        String toale = tv_total_price.getText().toString().replaceAll(",", "");
                        String othercharg = tv_other_charges.getText().toString().replaceAll(",", "");

                        SharedPreferences memory = getSharedPreferences("INVOICEMANAGER", Context.MODE_PRIVATE);
                        SharedPreferences.Editor ballst = memory.edit();
                        // startActivity returns at once, so these values are stored while this
                        // handler is still running, ahead of the payment screen's own start.
                        ballst.putInt("itemtotal", Integer.valueOf(toale));
                        ballst.putInt("othercharge", Integer.valueOf(othercharg));
                        ballst.apply();

                    }
                });
            }
            /*List process*/
            btn_preview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Edit-mode preview builds its extras from the current fields and the "update"
                    // keys; it posts nothing.
                    invoicepdf();
                }
            });
            btn_save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // status "0" makes a successful update return to the group list.
                    status="0";
                    updateinvoice();
                }
            });
            btn_send.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // status "1" is set before the share preview opens; updateshareTextUrl itself
                    // posts nothing.
                    status="1";
                    updateshareTextUrl();
                }
            });
            btn_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The delete request is sent only after the user confirms in a dialog.
                    delet();
                }
            });
        }else
        { /*----------------------------------------------------Add Invoice Data------------------------------------------------------------*/
            // Add mode: there is no server record to delete yet.
            btn_delete.setVisibility(View.GONE);
            /*Get pref*/
            invoicepref=getSharedPreferences("Invoice_Counter",Context.MODE_PRIVATE);
            /*return usear value*/
            usear=getpreferences("id");
            /*pref Value*/
            SharedPreferences prefupdate = getSharedPreferences("INVOICEMANAGER",Context.MODE_PRIVATE);
            // A new invoice's name falls back to the "invoicecounter" value in "Invoice_Counter",
            // or "INV" if that is also missing.
            invoiceid=prefupdate.getString("invoicename",invoicepref.getString("invoicecounter","INV"));
            invoicedate=prefupdate.getString("invoicedate","");
            invoiceref=prefupdate.getString("invoiceref","");
            invoiceduedate=prefupdate.getString("invoiceduedate","");
            // The default "Client Name" is what the preview and save checks below treat as "no
            // client chosen".
            clientid=prefupdate.getString("clientid","Client Name");
            itemid=prefupdate.getString("itemids","");
            distyp=prefupdate.getString("discounttyp","");
            disamount=prefupdate.getInt("discountamount",0);
            shpingcrg=prefupdate.getInt("spngcharge",0);
            adjustamount=prefupdate.getInt("adjustamount",0);
            taxonbill=prefupdate.getInt("tax",0);
            // Null defaults distinguish "no payments recorded" from an empty list.
            String payamount=prefupdate.getString("pymntamount",null);
            String paydate=prefupdate.getString("pymntdate",null);
            String payment=prefupdate.getString("pymntnote",null);
            terms =prefupdate.getString("terms","");

            /*Set Data*/

            if(payamount!=null){
                //amount value Index
                ArrayList<String> amount = new ArrayList<String>(Arrays.asList(payamount.split(",")));
                // The copy is what the sum loop reads.
                ArrayList<String> farmname = new ArrayList<>(amount);
                pymentamount=payamount;
                pymentdate=paydate;
                pymentnote=payment;
                //sum the payment amounts

                for (int i = 0; i< (farmname.size()); i++) {
                    // Unlike edit mode, every entry here must be an integer string; the first
                    // assigns and the rest add, so "100,250" gives paidamount 350.
                    if(i==0){
                        paidamount= Integer.valueOf(farmname.get(i));
                    }
                    else {
                        paidamount =paidamount + Integer.valueOf(farmname.get(i));
                    }

                }
                final TextView totalamount = (TextView) findViewById(R.id.tv_paymant_price);
                final TextView paymentcount = (TextView) findViewById(R.id.tv_payment);
                DecimalFormat formatter = new DecimalFormat("#,###");
                String formatted = formatter.format(paidamount);
                // The count shown is the number of split entries, for example "Payment :2" for
                // "100,250".
                paymentcount.setText("Payment :"+String.valueOf(farmname.size()));
                totalamount.setText(formatted);
                tv_paidamount.setText(formatted);

            }


          // "lists" restarts the form; the name falls back to the invoice counter again rather
          // than to a fixed label.
          if(getIntent().hasExtra("lists")) {
                Total= 0;
                invoiceid = invoicepref.getString("invoicecounter","INV");
                invoicedate = "";
                invoiceref = "";
                invoiceduedate = "";
                clientid = "Client Name";
                itemid = "";
                distyp = "";
                disamount = 0;
                // Shipping and adjustment reset to non-zero integers, not to zero.
                shpingcrg = 12;
                adjustamount = 11;
                terms = "";
                total = "0";
                othercharge = "0";
                totalpaid = "0";
                balance = "0";
                note = "";
                orgname="Client Name";
                itemclc = 0;
                itemtotalamount = 0;
                gst = 0;
                prntag = 0;
                shipig = 0;
                amount = 0;
                pymentnote="";
                // Only the invoice name view is refreshed on a reset; the other views keep what
                // the layout or earlier code put there.
                tv_Invoicename.setText(invoiceid);
            }
            else{
                /*Set TextView*/
                tv_Invoicename.setText(invoiceid);
                // The name and date come from the unprefixed keys read above.
                tv_Invoicedate.setText(invoicedate);
                // The client name shown is the stored organisation name, or "Client Name" if none
                // was chosen.
                tv_Clientname.setText(prefupdate.getString("clientorgname","Client Name"));
                DecimalFormat formatter = new DecimalFormat("#,###");
                // Item count and item total are formatted with thousands separators; the total
                // fills both the item price and the invoice total views.
                String strI = formatter.format(prefupdate.getInt("itemcalculate", 0));
                String strT = formatter.format(prefupdate.getInt("itemtotal", 0));
                tv_Item_total.setText(strI);
                tv_Iteam_price.setText(strT);
                tv_total_price.setText(strT);
            }
            /*Discount*/
            if (getIntent().hasExtra("discount")) {

                // Add mode reads the unprefixed discount keys, with "itemtotal" as the base.
                totalprice=prefupdate.getInt("itemtotal",0);
                Integer prsnt=prefupdate.getInt("prsnt",0);
                Integer amount=prefupdate.getInt("amount",0);
                Integer tax=prefupdate.getInt("tax",0);
                Integer shiping=prefupdate.getInt("shiping",0);
                //total
                if (amount == 0) {
                    //tax
                    Integer calc=totalprice*prsnt/100;
                    // Same percentage formula as edit mode: 1000 at 10% with 5% tax and 50
                    // shipping gives calc 100, valll 900, tvalue 45, Total -5.
                    Integer valll=totalprice - calc;
                    Integer tvalue=valll*tax/100;
                    // If both prsnt and amount are non-zero, neither branch sets Total and it
                    // stays 0 from its initializer.
                    Total=tvalue-calc+shiping;
                    //number formate
                    DecimalFormat formatter=new DecimalFormat("#,###");
                    String calclist = formatter.format(Total);
                    tv_Discount_price.setText(calclist);
                }
                else if(prsnt == 0) {
                    //tax
                    Integer valll = totalprice - amount;
                    // Flat discount: 1000 less 200 with 5% tax and 50 shipping gives valll 800,
                    // tvalue 40, Total -110.
                    Integer tvalue = valll * tax / 100;
                    Total = tvalue - amount+shiping;
                    //number formate
                    DecimalFormat formatter=new DecimalFormat("#,###");
                    String calclist = formatter.format(Total);
                    tv_Discount_price.setText(calclist);
                }

                /*---------------------------------*/
                int temtotal=prefupdate.getInt("itemtotal",0);
                // Here the balance base is "itemtotal", so 1000 + (-110) - 350 paid gives 540.
                Integer V= Total+temtotal-paidamount;
                //total Amount insert TextView
                DecimalFormat formatter=new DecimalFormat("#,###");
                String totalamount = formatter.format(Total);
                String baln = formatter.format(V);
                tv_other_charges.setText(totalamount);
                tv_Discount_price.setText(totalamount);
                tv_balance.setText(baln);

            }
            // Stores Total as "othercharge" on every add-mode start; without a discount extra that
            // value is 0.
            SharedPreferences memory = getSharedPreferences("INVOICEMANAGER",Context.MODE_PRIVATE);
            SharedPreferences.Editor winer = memory.edit();
            winer.putInt("othercharge", Total);
            winer.apply();
            /*---------------------------------------------------------------------------*/
            int itemtotal=prefupdate.getInt("itemtotal",0);
            // Recomputed unconditionally, so this balance overrides the one just shown in the
            // discount block.
            Integer V= Total+itemtotal-paidamount;

            DecimalFormat formatter=new DecimalFormat("#,###");
            String baln = formatter.format(V);
            tv_balance.setText(baln);
            /*payment*/
            if(getIntent().hasExtra("payment")){
                //othercharge update
                int othercharg=prefupdate.getInt("balance",0);
                // After the payment screen, the stored balance and the "addpayment" other charges
                // replace the computed values and are mirrored into INVOICEMANAGER.
                SharedPreferences memory1 = getSharedPreferences("addpayment",Context.MODE_PRIVATE);
                // The local total hides the String field of the same name inside this block.
                int total=memory1.getInt("othercharge",0);
                SharedPreferences memory2 = getSharedPreferences("INVOICEMANAGER",Context.MODE_PRIVATE);
                SharedPreferences.Editor winer2 = memory2.edit();
                winer2.putInt("othercharge", total);
                winer2.apply();

                String formated=formatter.format(total);
                String formated1=formatter.format(othercharg);
                tv_balance.setText(formated1);
                tv_other_charges.setText(formated);
                tv_Discount_price.setText(formated);
                }
            // When the client list returned a choice, the name from the extra is shown and the
            // client row gets no listener.
            if(getIntent().hasExtra("clientname")) {
                tv_Clientname.setText(getIntent().getStringExtra("clientorgname"));
            }
            else {
                // The clientname check inside the click repeats the outer one, so this listener
                // always opens the client list.
                rl_Clientname.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(getIntent().hasExtra("clientname")) {
                            tv_Clientname.setText(getIntent().getStringExtra("clientorgname"));
                        }
                        else {
                            //Client List Open and Save data open in invoice list
                            Intent intent = new Intent(Invoice_list_Activity.this, Client_List_Activity.class);
                            // Unlike edit mode, no "invoicelist" extra is passed, so the client
                            // list treats this as a new invoice.
                            startActivity(intent);
                        }
                    }
                });
            }
            rl_Invoice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //Invoice Data Open and Save data
                    Intent intent=new Intent(Invoice_list_Activity.this,Invoice_Name_Activity.class);
                    // Passes the counter-based invoice number so the name screen can offer it as
                    // the default.
                    intent.putExtra("invnumber", invoicepref.getString("invoicecounter","INV"));
                    startActivity(intent);

                }
            });
            rl_Items.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //Items add
                    String check="Check";
                    // Same "check" flag as in edit mode, written before the product list opens.
                    SharedPreferences memory = getSharedPreferences("checkbox", Context.MODE_PRIVATE);
                    SharedPreferences.Editor winer = memory.edit();
                    winer.putString("check", check);
                    winer.apply();
                    Intent intent=new Intent(Invoice_list_Activity.this,Product_list_Activity.class);
                    startActivity(intent);

                }
            });

            // Discount, terms and payment rows open their screens without extras; on return, this
            // screen reads the unprefixed keys.
            rl_Discount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(Invoice_list_Activity.this,Discount_Activity.class);
                    startActivity(intent);
                }
            });
            rl_Terms.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(Invoice_list_Activity.this,termsandconditiondesign.class);
                    startActivity(intent);
                }
            });
            rl_Payment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // New invoices use addpaymentActivity, whose stored "othercharge" the payment
                    // block above reads.
                    Intent intent = new Intent(Invoice_list_Activity.this, addpaymentActivity.class);
                    startActivity(intent);


                }
            });
            /*Preview*/
            /* list process*/
            btn_preview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The "null" string defaults mark values that were never stored, and the
                    // checks below test for that string.
                    String clientnamepre = prefupdate.getString("clientorgname", "null");
                    String iduse = prefupdate.getString("invoicename", "");
                    String iddate = prefupdate.getString("invoicedate", "");
                    String idref = prefupdate.getString("invoiceref", "");
                    String idrefduedate = prefupdate.getString("invoiceduedate", "");
                    String itmeid = prefupdate.getString("itemids", "null");
                    // A date and a real client id are required before anything else is checked.
                    if (invoicedate.equals("") || clientid.equals("") || clientid.equals("Client Name")) {
                        Toast.makeText(Invoice_list_Activity.this, "Please Insert Required Data", Toast.LENGTH_SHORT).show();
                    } else {
                        // Items are checked before the client name, so only the first missing
                        // piece is reported.
                        if (itmeid.equals("null")) {
                            Toast.makeText(Invoice_list_Activity.this, "Iteam not add!", Toast.LENGTH_SHORT).show();
                        } else if (clientnamepre.equals("null")) {
                            Toast.makeText(Invoice_list_Activity.this, "Client not add!", Toast.LENGTH_SHORT).show();
                        } else {
                            // Firm details come from the "pref" file through getpreferences;
                            // bill-to and ship-to details both use the stored client contact,
                            // email and organisation.
                            Intent intent = new Intent(Invoice_list_Activity.this, PreviewActivity.class);
                            intent.putExtra("farmname", getpreferences("Firmname"));
                            intent.putExtra("farmcontact", getpreferences("Contact"));
                            intent.putExtra("farmadd", getpreferences("Address"));
                            intent.putExtra("farmgmail", getpreferences("email"));
                            intent.putExtra("billorgname", prefupdate.getString("clientorgname", ""));
                            intent.putExtra("billcontact", prefupdate.getString("clientcontact", ""));
                            intent.putExtra("billgmail", prefupdate.getString("clientgmail", ""));
                            intent.putExtra("billadd", prefupdate.getString("clientbilladd", ""));
                            intent.putExtra("shipadd", prefupdate.getString("clientshipadd", ""));
                            intent.putExtra("shipgmail", prefupdate.getString("clientgmail", ""));
                            intent.putExtra("shipcontact", prefupdate.getString("clientcontact", ""));
                            intent.putExtra("shiporgname", prefupdate.getString("clientorgname", ""));
                            intent.putExtra("invoicename", iduse);
                            intent.putExtra("invoicedate", iddate);
                            intent.putExtra("invoiceref", idref);
                            intent.putExtra("invoiceduedate", idrefduedate);
                            // Quantities for a new invoice are stored under "QUNTITY"; the
                            // edit-mode previews use "updateque".
                            intent.putExtra("que", prefupdate.getString("QUNTITY", ""));
                            intent.putExtra("productid", itmeid);
                            intent.putExtra("termscondition", terms);
                            // Amounts are sent as the view text with thousands separators removed,
                            // for example "1,540" becomes "1540".
                            String toale = tv_total_price.getText().toString().replaceAll(",", "");
                            String disccount = String.valueOf(prefupdate.getInt("discountamount", 0)).replaceAll(",", "");
                            String shiping = String.valueOf(prefupdate.getInt("spngcharge", 0)).replaceAll(",", "");
                            String paid = String.valueOf(tv_paidamount.getText().toString()).replaceAll(",", "");
                            String balance = tv_balance.getText().toString().replaceAll(",", "");
                            intent.putExtra("total", toale);
                            intent.putExtra("discount", disccount);
                            intent.putExtra("shiping", shiping);
                            intent.putExtra("balance", balance);
                            intent.putExtra("paid", paid);
                            intent.putExtra("clientname", getpreferences("firstname") +"  "+getpreferences("lastname"));
                            intent.putExtra("farmlogo","");
                            intent.putExtra("clientsignture","");
                            startActivity(intent);
                            // The first preview also posts the new invoice with status "1", so the
                            // success handler keeps this screen open. invoicesaved blocks a second
                            // post while the first is in flight or has succeeded.
                            if(!invoicesaved){
                            status="1";
                            invoicesaved=true;
                            saveinvoice();
                            }
                        }
                    }
                }
            });
            btn_save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The same required-field check as preview.
                    if(invoicedate.equals("")||clientid.equals("")||clientid.equals("Client Name")) {
                        Toast.makeText(Invoice_list_Activity.this,"Please Insert Required Data",Toast.LENGTH_SHORT).show();
                    } else if(invoicesaved){
                        Intent intent = new Intent(Invoice_list_Activity.this, Invoice_Group_List_Activity.class);
                        // CLEAR_TOP brings back an existing group list instance and closes the
                        // screens above it.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    } else{
                    status="0";
                    saveinvoice();
                    }
                }
            });
            btn_send.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Add-mode send opens the share preview without saving; only the preview
                    // button saves automatically.
                    shareTextUrl();
                }
            });
            btn_print.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }

    /**
     * Offers three discount modes and stores the choice in the "Discounts" file: the label under
     * "discounting" and its index under "pos".
     */
    private void SelectDiscount() {

        // The order here fixes the indexes 0, 1 and 2 stored as "pos".
        final CharSequence[] items = { "Discount on Item","Discount on Bill","Disabled"};

        AlertDialog.Builder builder = new AlertDialog.Builder(
                this);
        builder.setTitle("Discount");
        SharedPreferences sharedPreferences = getSharedPreferences("Discounts",
                Context.MODE_PRIVATE);
        // The last stored index preselects the matching choice, and "Discount on Item" is chosen
        // when none is stored.
        int pos = sharedPreferences.getInt("pos",0);
        builder.setSingleChoiceItems(items, pos, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Each choice writes its label and index together, so "pos" and "discounting"
                // always describe the same option, and then closes the dialog.
                if (items[which].equals("Discount on Item")) {
                    SharedPreferences sharedPreferences = getSharedPreferences("Discounts",
                            Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("discounting", "Discount on Item");
                    editor.putInt("pos",0);
                    editor.apply();
                    dialog.dismiss();

                } else if (items[which].equals("Discount on Bill")) {
                    SharedPreferences sharedPreferences = getSharedPreferences("Discounts",
                            Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("discounting", "Discount on Bill");
                    editor.putInt("pos",1);
                    editor.apply();
                    dialog.dismiss();

                } else if (items[which].equals("Disabled")) {

                    SharedPreferences sharedPreferences = getSharedPreferences("Discounts",
                            Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("discounting", "Disabled");
                    editor.putInt("pos",2);
                    editor.apply();
                    dialog.dismiss();

                }
            }
        });
        builder.show();

    }

    /**
     * Posts a new invoice. The amounts are taken from what the views show, not recomputed, so
     * whatever onCreate last displayed is what gets saved.
     */
    private void saveinvoice() {
        TextView totalamount = (TextView) findViewById(R.id.tv_total_price);
        TextView totalothercharges = (TextView) findViewById(R.id.tv_other);
        TextView totalpaidamount = (TextView) findViewById(R.id.tv_totalpsid_price);
        TextView totalbalance = (TextView) findViewById(R.id.tv_balance);
        EditText notetxt=(EditText)findViewById(R.id.edt_note);
        //Get value
        note=notetxt.getText().toString();
        // These views hold formatted numbers such as "1,540"; separators are removed below.
        total=totalamount.getText().toString();
        othercharge=totalothercharges.getText().toString();
        totalpaid = totalpaidamount.getText().toString();
        balance = totalbalance.getText().toString();
        /*Remove thousands separators*/
        SharedPreferences pref = getSharedPreferences("INVOICEMANAGER", Context.MODE_PRIVATE);
        // The integer fields have no separators, so after String.valueOf this replace leaves them
        // as they are.
        String strta = String.valueOf(taxonbill).replaceAll(",", "");
        String strdisco = String.valueOf(disamount).replaceAll(",", "");
        String strapping = String.valueOf(shpingcrg).replaceAll(",", "");
        String stradjust = String.valueOf(adjustamount).replaceAll(",", "");
        // The view texts lose their grouping commas, so "1,540" is sent as "1540".
        total = String.valueOf(total).replaceAll(",", "");
        othercharge = String.valueOf(othercharge).replaceAll(",", "");
        totalpaid = String.valueOf(totalpaid).replaceAll(",", "");
        balance = String.valueOf(balance).replaceAll(",", "");
        /*-------------------------------------------------*/
        /*Progress Dialogue*/
        final ProgressDialog progressDialog = new ProgressDialog(this);
        // The blocking dialog stays up until onSuccess or onFailure dismisses it.
        progressDialog.setMessage("Please Wait..");
        progressDialog.setIndeterminate(true);
        // Not cancelable, so the user cannot act on the form while the request runs.
        progressDialog.setCancelable(false);
        progressDialog.show();
        // A new client per call; the callbacks run on the main thread, which lets them touch views
        // and start activities.
        AsyncHttpClient client = new AsyncHttpClient();

        //get parms
        final RequestParams params = new RequestParams();

        // The keys here are the server's field names; the edit request sends the same set plus
        // "id".
        params.put("user_id", usear);
        params.put("invoice_id", invoiceid);
        params.put("invoice_date", invoicedate);
        params.put("ref", invoiceref);
        params.put("due_date", invoiceduedate);
        params.put("client_id", clientid);
        params.put("item_id", itemid);
        params.put("tex_on_bil", strta);
        params.put("dis_type", distyp);
        params.put("dis_amt", strdisco);
        params.put("shipping_charge", strapping);
        params.put("adjust_amt", stradjust);
        // Item quantities come straight from INVOICEMANAGER rather than from a field.
        params.put("que", pref.getString("QUNTITY", ""));
        params.put("terms", terms);
        params.put("total", total);
        params.put("other_charges", othercharge);
        params.put("total_paid_amt", totalpaid);
        params.put("balance", balance);
        params.put("note", note);
        params.put("payment_date",pymentdate);
        params.put("pay_amount",pymentamount);
        params.put("payment_note",pymentnote);
        // The trailing "?" is kept as part of the URL; the parameters go in the POST body.
        client.post("http://invoice-api.example/addinvoice.php?", params, new JsonHttpResponseHandler()
        {

            @Override
            public void onStart() {
                // Logs the URL with the encoded parameters before the request is sent.
                Log.e("params", "http://invoice-api.example/addinvoice.php?" + String.valueOf(params));
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                // Dismissing first means a parse problem below still leaves the screen usable.
                Log.e("response" , "" + response);
                progressDialog.dismiss();
                String message = null;
                // success defaults to 0, so a response without a readable "success" is handled as
                // a failure, and message may still be null.
                int success= 0;
                try {
                    // If "message" is missing, getString throws and "success" is never read, so
                    // success stays 0.
                    message = response.getString("message");
                    success = response.getInt("success");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // On failure the toast shows the server message and this screen closes, which
                // drops any unsaved form state.
                if (success == 0) {
                    Toast.makeText(Invoice_list_Activity.this, message, Toast.LENGTH_SHORT).show();
                    finish();
                } else {


                    Toast.makeText(Invoice_list_Activity.this, message, Toast.LENGTH_SHORT).show();
                    // A save started from preview keeps the user on this screen and sets status
                    // back to "0"; a plain save returns to the group list.
                    if(status.equals("1")){
                        status="0";
                    } else {
                        // CLEAR_TOP returns to the group list and closes this form, so the new
                        // invoice appears in the list.
                        Intent intent = new Intent(Invoice_list_Activity.this, Invoice_Group_List_Activity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    }

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {

                Log.e("errorResponse" , "" + response );
                Log.e("throwable" , "" + throwable );
                progressDialog.dismiss();
                // Clearing the flag lets a later preview or save post again; the form is left open
                // on this path.
                invoicesaved=false;
                if (response != null) {
                    Log.e("info", new String(String.valueOf(response)));
                } else {
                    Log.e("info", "Something got very very wrong");
                }
            }
        });
    }
    /**
     * Reads from the "pref" file. A missing key comes back as the string "0", which is what would
     * appear in preview extras and user_id.
     */
    private String getpreferences(String  key){
        SharedPreferences memory= getSharedPreferences("pref", MODE_PRIVATE);
        String value=memory.getString(key,"0");
        return value;
    }
    /**
     * Same request as saveinvoice, sent to the edit endpoint with the server id of the row and the
     * "update" quantities. It does not touch invoicesaved.
     */
    private void updateinvoice() {
        TextView totalamount = (TextView) findViewById(R.id.tv_total_price);
        TextView totalothercharges = (TextView) findViewById(R.id.tv_other);
        TextView totalpaidamount = (TextView) findViewById(R.id.tv_totalpsid_price);
        TextView totalbalance = (TextView) findViewById(R.id.tv_balance);
        EditText notetxt=(EditText)findViewById(R.id.edt_note);
        //Get value
        note=notetxt.getText().toString();
        total=totalamount.getText().toString();
        othercharge=totalothercharges.getText().toString();
        totalpaid = totalpaidamount.getText().toString();
        balance = totalbalance.getText().toString();
        /*Remove thousands separators*/
        String strta=String.valueOf(taxonbill).replaceAll(",","");
        String strdisco=String.valueOf(disamount).replaceAll(",","");
        String strapping=String.valueOf(shpingcrg).replaceAll(",","");
        String stradjust=String.valueOf(adjustamount).replaceAll(",","");
        total=String.valueOf(total).replaceAll(",","");
        othercharge=String.valueOf(othercharge).replaceAll(",","");
        totalpaid=String.valueOf(totalpaid).replaceAll(",","");
        balance=String.valueOf(balance).replaceAll(",","");
        /*-------------------------------------------------*/
         /*Progress Dialogue*/
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait..");
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();
        AsyncHttpClient client = new AsyncHttpClient();

        //get parms
        final RequestParams params = new RequestParams();
        SharedPreferences pref = getSharedPreferences("INVOICEMANAGER", Context.MODE_PRIVATE);

        // The server id comes from the group list's static id list at this row; position must
        // still point to the row that was opened.
        params.put("id", Invoice_Group_List_Activity.id.get(position-1));
        params.put("user_id",usear);
        params.put("invoice_id",invoiceid);
        params.put("invoice_date",invoicedate);
        params.put("ref",invoiceref);
        params.put("due_date",invoiceduedate);
        params.put("client_id",clientid);
        params.put("item_id",itemid);
        params.put("tex_on_bil",strta);
        params.put("dis_type",distyp);
        params.put("dis_amt",strdisco);
        // Edit mode keeps its own quantity string under "updateque".
        params.put("que", pref.getString("updateque", ""));
        params.put("shipping_charge",strapping);
        params.put("adjust_amt",stradjust);
        params.put("terms",terms);
        params.put("total",total);
        params.put("other_charges",othercharge);
        params.put("total_paid_amt",totalpaid);
        params.put("balance",balance);
        params.put("note",note);
        params.put("payment_date",pymentdate);
        params.put("pay_amount",pymentamount);
        params.put("payment_note",pymentnote);
        // The response handling matches saveinvoice: success 0 closes the screen, otherwise status
        // decides whether to return to the list.
        client.post("http://invoice-api.example/editinvoice.php?", params, new JsonHttpResponseHandler()
        {

            @Override
            public void onStart() {
                Log.e("params", "http://invoice-api.example/editinvoice.php?" + String.valueOf(params));
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                Log.e("response" , "" + response);
                progressDialog.dismiss();
                String message = null;
                int success= 0;
                try {
                    message = response.getString("message");
                    success = response.getInt("success");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A missing or unreadable "success" leaves 0 and is treated as a failed update.
                if (success == 0) {
                    Toast.makeText(Invoice_list_Activity.this, message, Toast.LENGTH_SHORT).show();
                    finish();
                } else {


                    Toast.makeText(Invoice_list_Activity.this, message, Toast.LENGTH_SHORT).show();
                    // status "1" keeps the screen open; the save button sets "0", which returns to
                    // the list.
                    if(status.equals("1")){
                        status="0";
                    } else {
                        Intent intent = new Intent(Invoice_list_Activity.this, Invoice_Group_List_Activity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    }

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {

                Log.e("errorResponse" , "" + response );
                Log.e("throwable" , "" + throwable );
                // On failure only the dialog is closed and the error logged; the form keeps its
                // values so the user can try again.
                progressDialog.dismiss();
                if (response != null) {
                    Log.e("info", new String(String.valueOf(response)));
                } else {
                    Log.e("info", "Something got very very wrong");
                }
            }
        });
    }

    /*--------------------------------------------------------------------------------------------------------------------------*/
    private void shareTextUrl() {
        // Share for a new invoice reads the unprefixed keys, checks that items and a client were
        // stored, and opens the preview with a "share" extra.
        SharedPreferences  prefupdate = getSharedPreferences("INVOICEMANAGER", Context.MODE_PRIVATE);
        String clientnamepre=prefupdate.getString("clientorgname","null");
        String iduse=prefupdate.getString("invoicename","");
        String iddate=prefupdate.getString("invoicedate","");
        String idref=prefupdate.getString("invoiceref","");
        String idrefduedate=prefupdate.getString("invoiceduedate","");
        String itmeid=prefupdate.getString("itemids","null");
        // "null" is the default given above, so this tests that no item ids were ever stored.
        if (itmeid.equals("null")) {
            Toast.makeText(this, "Iteam not add!", Toast.LENGTH_SHORT).show();
        } else if (clientnamepre.equals("null")) {
            Toast.makeText(this, "Client not add!", Toast.LENGTH_SHORT).show();
        }
        else {
        Intent intent = new Intent(this, PreviewActivity.class);
        // The "share" extra is the only difference from the add-mode preview intent.
        intent.putExtra("share", "share");
            intent.putExtra("farmname",getpreferences("Firmname"));
            intent.putExtra("farmcontact",getpreferences("Contact"));
            intent.putExtra("farmadd",getpreferences("Address"));
            intent.putExtra("farmgmail",getpreferences("email"));
            intent.putExtra("billorgname", prefupdate.getString("clientorgname", ""));
            intent.putExtra("billcontact", prefupdate.getString("clientcontact", ""));
            intent.putExtra("billgmail", prefupdate.getString("clientgmail", ""));
            intent.putExtra("billadd",prefupdate.getString("clientbilladd", ""));
            intent.putExtra("shipadd", prefupdate.getString("clientshipadd", ""));
            intent.putExtra("shipgmail", prefupdate.getString("clientgmail", ""));
            intent.putExtra("shipcontact", prefupdate.getString("clientcontact", ""));
            intent.putExtra("shiporgname", prefupdate.getString("clientorgname", ""));
        intent.putExtra("invoicename", iduse);
        intent.putExtra("invoicedate", iddate);
        intent.putExtra("invoiceref", idref);
        intent.putExtra("invoiceduedate", idrefduedate);
            intent.putExtra("que", prefupdate.getString("QUNTITY",""));
        intent.putExtra("productid", itmeid);
        intent.putExtra("termscondition", terms);
            // Totals are sent as displayed text without separators, so they match what the screen
            // shows.
            String toale = tv_total_price.getText().toString().replaceAll(",", "");
            String disccount=String.valueOf(prefupdate.getInt("discountamount",0)).replaceAll(",","");
            String shiping=String.valueOf(prefupdate.getInt("spngcharge",0)).replaceAll(",","");
            String paid=String.valueOf(tv_paidamount.getText().toString()).replaceAll(",","");
            String balance=tv_balance.getText().toString().replaceAll(",","");
            intent.putExtra("total",toale);
            intent.putExtra("discount",disccount);
            intent.putExtra("shiping",shiping);
            intent.putExtra("balance",balance);
            intent.putExtra("paid",paid);
            intent.putExtra("clientname",  getpreferences("firstname") +"  "+getpreferences("lastname"));
            intent.putExtra("farmlogo", "");
            intent.putExtra("clientsignture","");
            startActivity(intent);

    }
    }
    /*--------------------------------------------------------------------------------------------------------------------------*/
    /*Pref Data Update & Share data*/
    private void updateshareTextUrl() {

        // Edit-mode share: the item and client checks use the "update" keys, while bill-to and
        // ship-to details come from the unprefixed keys.
        SharedPreferences  prefupdate = getSharedPreferences("INVOICEMANAGER", Context.MODE_PRIVATE);
        /*------------------------------------------*/
        String clientnamepre = prefupdate.getString("updateclientorgname", "null");
        // The invoice extras further down come from the fields loaded in onCreate, not from these
        // locals.
        String iduse1 = prefupdate.getString("updateinvoicename", "");
        String iddate1 = prefupdate.getString("updateinvoicedate", "");
        String idref1 = prefupdate.getString("updateinvoiceref", "");
        String idrefduedate1 = prefupdate.getString("updateinvoiceduedate", "");
        // "null" as the default marks a missing item list, as in shareTextUrl.
        String itmeid = prefupdate.getString("updateitemids", "null");
        if (itmeid.equals("null")) {
            Toast.makeText(this, "Iteam not add!", Toast.LENGTH_SHORT).show();
        } else if (clientnamepre.equals("null")) {
            Toast.makeText(this, "Client not add!", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(this, PreviewActivity.class);
            intent.putExtra("share", "share");
            intent.putExtra("farmname", getpreferences("Firmname"));
            intent.putExtra("farmcontact", getpreferences("Contact"));
            intent.putExtra("farmadd", getpreferences("Address"));
            intent.putExtra("farmgmail", getpreferences("email"));

            intent.putExtra("billorgname", prefupdate.getString("clientorgname", ""));
            intent.putExtra("billcontact", prefupdate.getString("clientcontact", ""));
            intent.putExtra("billgmail", prefupdate.getString("clientgmail", ""));
            intent.putExtra("billadd", prefupdate.getString("clientbilladd", ""));
            intent.putExtra("shipadd", prefupdate.getString("clientshipadd", ""));
            intent.putExtra("shipgmail", prefupdate.getString("clientgmail", ""));
            intent.putExtra("shipcontact", prefupdate.getString("clientcontact", ""));
            intent.putExtra("shiporgname", prefupdate.getString("clientorgname", ""));

            // The fields were filled from the "update" keys in onCreate, unless a "lists" reset
            // replaced them.
            intent.putExtra("invoicename", invoiceid);
            intent.putExtra("invoicedate", invoicedate);
            intent.putExtra("invoiceref", invoiceref);
            intent.putExtra("invoiceduedate", invoiceduedate);
            intent.putExtra("productid", itmeid);
            // Edit-mode quantities under "updateque", defaulting to the string "null".
            intent.putExtra("que", prefupdate.getString("updateque", "null"));

            intent.putExtra("termscondition", terms);
            String toale = tv_total_price.getText().toString().replaceAll(",", "");
            // Discount is the field loaded from "updatediscountamount", not the discount view
            // text.
            String disccount = String.valueOf(disamount).replaceAll(",", "");
            String balance = tv_balance.getText().toString().replaceAll(",", "");
            String paid = String.valueOf(tv_paidamount.getText().toString()).replaceAll(",", "");
            // Shipping comes from "updateshiping", the key the discount block also reads.
            String shiping = String.valueOf(prefupdate.getInt("updateshiping",0)).replaceAll(",", "");
            intent.putExtra("total", toale);
            intent.putExtra("discount", disccount);
            intent.putExtra("shiping", shiping);
            intent.putExtra("balance", balance);
            intent.putExtra("paid", paid);


            intent.putExtra("clientname", getpreferences("firstname") + "  " + getpreferences("lastname"));
            /*-----------------------*/
            startActivity(intent);
        }
    }
    /*--------------------------------------------------------------------------------------------------------------------------*/
    private void invoicepdf() {
         // Edit-mode preview: builds the same intent as updateshareTextUrl but without the "share"
         // extra, so the preview opens in plain viewing mode.
         SharedPreferences  prefupdate = getSharedPreferences("INVOICEMANAGER", Context.MODE_PRIVATE);
        String clientnamepre = prefupdate.getString("updateclientorgname", "null");
        String iduse1 = prefupdate.getString("updateinvoicename", "");
        String iddate1 = prefupdate.getString("updateinvoicedate", "");
        String idref1 = prefupdate.getString("updateinvoiceref", "");
        String idrefduedate1 = prefupdate.getString("updateinvoiceduedate", "");
        // Same item and client checks as the edit-mode share, using the "update" keys.
        String itmeid = prefupdate.getString("updateitemids", "null");
        if (itmeid.equals("null")) {
            Toast.makeText(this, "Iteam not add!", Toast.LENGTH_SHORT).show();
        } else if (clientnamepre.equals("null")) {
            Toast.makeText(this, "Client not add!", Toast.LENGTH_SHORT).show();
        } else {
            // Firm details come through getpreferences, so a missing value shows as "0".
            Intent intent = new Intent(this, PreviewActivity.class);
            intent.putExtra("farmname", getpreferences("Firmname"));
            intent.putExtra("farmcontact", getpreferences("Contact"));
            intent.putExtra("farmadd", getpreferences("Address"));
            intent.putExtra("farmgmail", getpreferences("email"));

            intent.putExtra("billorgname", prefupdate.getString("clientorgname", ""));
            intent.putExtra("billcontact", prefupdate.getString("clientcontact", ""));
            intent.putExtra("billgmail", prefupdate.getString("clientgmail", ""));
            intent.putExtra("billadd", prefupdate.getString("clientbilladd", ""));
            intent.putExtra("shipadd", prefupdate.getString("clientshipadd", ""));
            intent.putExtra("shipgmail", prefupdate.getString("clientgmail", ""));
            intent.putExtra("shipcontact", prefupdate.getString("clientcontact", ""));
            intent.putExtra("shiporgname", prefupdate.getString("clientorgname", ""));

            intent.putExtra("invoicename", invoiceid);
            intent.putExtra("invoicedate", invoicedate);
            intent.putExtra("invoiceref", invoiceref);
            intent.putExtra("invoiceduedate", invoiceduedate);
            intent.putExtra("productid", itmeid);
            // Quantities for the edited invoice, defaulting to the string "null".
            intent.putExtra("que", prefupdate.getString("updateque", "null"));

            intent.putExtra("termscondition", terms);
            String toale = tv_total_price.getText().toString().replaceAll(",", "");
            String disccount = String.valueOf(disamount).replaceAll(",", "");
            String balance = tv_balance.getText().toString().replaceAll(",", "");
            String paid = String.valueOf(tv_paidamount.getText().toString()).replaceAll(",", "");
            String shiping = String.valueOf(prefupdate.getInt("updateshiping",0)).replaceAll(",", "");
            intent.putExtra("total", toale);
            intent.putExtra("discount", disccount);
            intent.putExtra("shiping", shiping);
            intent.putExtra("balance", balance);
            intent.putExtra("paid", paid);


            intent.putExtra("clientname", getpreferences("firstname") +"  "+getpreferences("lastname"));
            /*-----------------------*/
            startActivity(intent);
        }
    }
    /**
     * Asks for confirmation, then posts the row's server id to the delete endpoint. Success
     * returns to the group list; a failure response closes this screen.
     */
    private  void delet(){
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        // Not cancelable, so only Yes or Cancel closes the dialog.
        alertDialogBuilder.setTitle("Delete Confirmation");
        alertDialogBuilder
                .setMessage("Do you confirm to delete?")
                .setCancelable(false)
                .setPositiveButton("Yes",new DialogInterface.OnClickListener() {
                    // The request starts only on Yes; position must still index the opened row in
                    // the static id list.
                    public void onClick(DialogInterface dialog,int id) {
                        AsyncHttpClient client = new AsyncHttpClient();

                        //get parms
                        final RequestParams params = new RequestParams();

                        // The delete request carries only the server id.
                        params.put("id", Invoice_Group_List_Activity.id.get(position-1));
                        client.post("http://invoice-api.example/delete_invoice.php?", params, new JsonHttpResponseHandler() {
                            @Override
                            public void onStart() {
                                Log.e("params", "http://invoice-api.example/delete_invoice.php?" + String.valueOf(params));
                                // The progress dialog is created in onStart and kept in the field
                                // dialog1, so onSuccess and onFailure can dismiss it.
                                dialog1 = new ProgressDialog(Invoice_list_Activity.this);
                                dialog1.setMessage("Please Wait..");
                                dialog1.setIndeterminate(true);
                                dialog1.setCancelable(false);
                                dialog1.show();
                            }

                            @Override
                            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                                // Dismissed before parsing, so a bad response still leaves the
                                // screen usable.
                                dialog1.dismiss();
                                String message = null;
                                int success = 0;
                                try {
                                    message = response.getString("message");
                                    success = response.getInt("success");

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // As in the other handlers, a missing "success" counts as failure:
                                // the message is shown and the screen closes.
                                if (success == 0) {
                                    Toast.makeText(Invoice_list_Activity.this, message, Toast.LENGTH_SHORT).show();
                                    finish();
                                } else {
                                    // CLEAR_TOP returns to the existing group list so the deleted
                                    // row can disappear from it.
                                    Toast.makeText(Invoice_list_Activity.this, message, Toast.LENGTH_SHORT).show();
                                    Intent intent = new Intent(Invoice_list_Activity.this, Invoice_Group_List_Activity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                    finish();
                                }
                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
                                // A network or server error closes only the dialog; the invoice
                                // stays on screen.
                                dialog1.dismiss();
                                if (response != null) {
                                    Log.e("info", new String(String.valueOf(response)));
                                } else {
                                    Log.e("info", "Something got very very wrong");
                                }
                            }
                        });
                    }
                })
                .setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
                    // Cancel closes the dialog without sending anything.
                    public void onClick(DialogInterface dialog,int id) {
                        dialog.cancel();
                    }
                });
//create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();
        // The dialog is built from the builder and shown at once; the delete happens only through
        // its Yes handler.
        alertDialog.show();

    }

}
