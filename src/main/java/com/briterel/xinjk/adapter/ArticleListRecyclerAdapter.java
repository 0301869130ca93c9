/*
 * RecyclerView adapter for the news list. It binds each ArticleListBean row's title and time. On a
 * tap it starts BrowserActivity with the title and a URL made by appending the article id to
 * URLAPI.article. The list is held by reference, so the caller's later changes appear after a
 * notify call.
 */
package com.briterel.xinjk.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briterel.xinjk.R;
import com.briterel.xinjk.activity.browser.BrowserActivity;
import com.briterel.xinjk.constant.URLAPI;
import com.briterel.xinjk.vo.ArticleListBean;

import java.util.List;

/**
 * 描    述：新闻播报列表: title and time per row. A tap opens the article in BrowserActivity, as the
 * home notice ticker does.
 */
public class ArticleListRecyclerAdapter extends RecyclerView.Adapter<ArticleListRecyclerAdapter.ViewHolder> {

    private Context context;
    private List<ArticleListBean.ResultBean> list;

    public ArticleListRecyclerAdapter(Context context, List<ArticleListBean.ResultBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ArticleListRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, unlike the country-code adapter, so the layout_ attributes on
        // the row's root are not applied.
        View view = View.inflate(context, R.layout.item_article, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        ArticleListBean.ResultBean article = list.get(position);
        holder.tv_title.setText(article.getTitle());
        holder.tv_time.setText(article.getAdd_time());
        // The listener is set on every bind, replacing the one left from the row's previous item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, BrowserActivity.class);
                intent.putExtra("title", list.get(position).getTitle());
                // The article id is appended as it is: with an id of 25, the URL is URLAPI.article
                // followed by "25".
                intent.putExtra("url", URLAPI.article + list.get(position).getArticle_id());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives 0 rows.
        return list != null && list.size() != 0 ? list.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_title;
        private TextView tv_time;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_time = itemView.findViewById(R.id.tv_time);
        }
    }
}
