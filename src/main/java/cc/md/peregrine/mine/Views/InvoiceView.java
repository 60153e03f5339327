/*
 * Shows an Invoice's title and content, or the placeholder "无" when no invoice is set. updateView
 * reads the bound value from getData and switches visibility between the two cases. goneEndImg
 * strips the trailing label's drawables. The TextView fields are assigned in onViewCreated and
 * must be set before either method runs.
 */
package cc.md.peregrine.mine.Views;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import cc.md.base.view.HyingView;
import cc.md.bean.Invoice;
import cc.md.peregrine.R;

public class InvoiceView extends HyingView<Invoice> {
    private TextView tvTitle;
    private TextView tvContent;
    private TextView tvEndImg;


    public InvoiceView(Activity context, int id) {
        super(context, id);
    }

    @Override
    public void onViewCreated(View rootView) {
        tvTitle = (TextView) findViewById(R.id.tv_check_title);
        tvContent = (TextView) findViewById(R.id.tv_check_content);
        tvEndImg = (TextView) findViewById(R.id.tv_checkImg);
    }


    public void updateView() {
        Invoice invoice = getData();
        // With an invoice, the trailing label's text is cleared. With null, the title and content
        // are hidden and the label shows "无" instead.
        if (invoice != null) {
            tvTitle.setText(getContext().getString(R.string.f_invoice_title, invoice.title));
            tvContent.setText(getContext().getString(R.string.f_invoice_content, invoice.content));
            tvTitle.setVisibility(View.VISIBLE);
            tvContent.setVisibility(View.VISIBLE);
            tvEndImg.setText(null);
        } else {
            tvTitle.setVisibility(View.GONE);
            tvContent.setVisibility(View.GONE);
            tvEndImg.setText("无");
        }
    }

    public void goneEndImg() {
        // Clears all four relative drawables; start and end follow the layout direction.
        tvEndImg.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
    }
}
