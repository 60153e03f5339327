/*
 * Collects an invoice title and content category and returns them as an Invoice to
 * OrderWriteActivity. A title passed in through the launcher intent is prefilled. The content
 * starts as "明细" and changes when a radio button is picked, through a map from RadioButton ids to
 * labels. Submitting with a blank title shows "发票抬头不能为空" instead of finishing.
 */
package cc.md.peregrine.mine.order;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import cc.md.base.App.MiduActivity;
import cc.md.bean.Invoice;
import cc.md.peregrine.R;

public class InvoiceActivity extends MiduActivity {
	EditText et_phone;
	RadioGroup radiogroup;

	/**
	 * The default, used when no radio change happens before submit.
	 */
	String content = "明细";
	/**
	 * Maps RadioButton ids to the content labels that are sent in the Invoice.
	 */
	SparseArray<String> array = new SparseArray<String>();

	@Override
	public void onInstance(Bundle savedInstanceState) {
		setContentView(R.layout.act_invicewrite);
		showToolbar("发票信息");
		initView();
		array.put(R.id.radio1, "电脑配件");
		array.put(R.id.radio2, "明细");
		array.put(R.id.radio3, "耗材");
		array.put(R.id.radio4, "办公用品");

	}

	protected void initView() {
		radiogroup = (RadioGroup) findView(R.id.group);
		et_phone = (EditText) findView(R.id.et_phone);
		Object value = getLauncher().getIntentValue();
		if (null != value) {
			// The intent value must be an Invoice, or this cast throws.
			Invoice invoice = (Invoice) value;
			et_phone.setText(invoice.title);
		}

		radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				// SparseArray.get returns null for an id that is not in the map, and content then
				// becomes null.
				content = array.get(checkedId);
			}
		});
		findView(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trimmed, so a title made only of spaces counts as empty.
				String toString = et_phone.getText().toString().trim();
				if (TextUtils.isEmpty(toString)) {
					showText("发票抬头不能为空");
				} else {
					Invoice invoice = new Invoice();
					invoice.title = toString;
					invoice.content = content;
					getLauncher().finishResult(OrderWriteActivity.class, invoice);


				}

			}
		});
	}
}
