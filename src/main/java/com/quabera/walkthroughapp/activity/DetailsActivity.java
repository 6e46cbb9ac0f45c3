package com.quabera.walkthroughapp.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.quabera.walkthroughapp.R;

/**
 * Shows one tip: its image, title and full article, from the Bundle MainActivity.goToDetail
 * writes.
 */
public class DetailsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);

        ImageView image = findViewById(R.id.details_image);
        TextView title = findViewById(R.id.details_title);
        TextView article = findViewById(R.id.details_article);

        // "state" is in the Bundle too, but only free tips get here, so it is not shown.
        Bundle bundle = getIntent().getExtras();
        title.setText(bundle.getString("text_title"));
        article.setText(bundle.getString("text_article"));
        Glide.with(this).load(bundle.getString("image_url")).placeholder(R.drawable.progress_animation).centerCrop().into(image);
    }
}
