package com.zalrivo.xinyike.complain;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zalrivo.xinyike.R;
import com.zalrivo.xinyike.base.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * 相册：按文件夹列出手机里的图片，进入相册勾选后带回吐槽页发送
 */
public class PhotoAlbumActivity extends BaseActivity {
    private RecyclerView rv;
    private TextView title, sure;
    private ArrayList<Album> albums = new ArrayList<>();
    //当前打开的相册，为空时显示相册列表
    private PhotoAdapter photoAdapter;

    class Album {
        String name, cover;
        ArrayList<String> paths = new ArrayList<>();

        Album(String name) {
            this.name = name;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_album);
        rv = findViewById(R.id.rv);
        title = findViewById(R.id.title);
        sure = findViewById(R.id.sure);
        loadAlbums();
        showAlbums();
    }

    // 从媒体库读出图片，按所在文件夹分组，新的在前
    private void loadAlbums() {
        ArrayList<String> all = new ArrayList<>();
        LinkedHashMap<String, Album> map = new LinkedHashMap<>();
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media.DATA},
                MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?",
                new String[]{"image/jpg", "image/jpeg", "image/png"}, MediaStore.Images.Media.DATE_MODIFIED + " desc");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                File folder = new File(path).getParentFile();
                Album album = map.get(folder.getAbsolutePath());
                if (album == null) {
                    album = new Album(folder.getName());
                    album.cover = path;
                    map.put(folder.getAbsolutePath(), album);
                }
                album.paths.add(path);
                all.add(path);
            }
            cursor.close();
        }
        // 照片墙带来的最近照片数与封面
        int latest = Math.min(getIntent().getIntExtra("latest_count", 0), all.size());
        if (latest > 0) {
            Album recent = new Album("最近照片");
            recent.cover = getIntent().getStringExtra("latest_first_img");
            recent.paths.addAll(all.subList(0, latest));
            albums.add(recent);
        }
        albums.addAll(map.values());
    }

    private void showAlbums() {
        photoAdapter = null;
        title.setText("相册");
        sure.setVisibility(View.GONE);
        if (albums.size() == 0)
            toast("手机里没有图片");
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(PhotoAlbumActivity.this).inflate(R.layout.item_photo_album, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                final Album album = albums.get(position);
                Glide.with(PhotoAlbumActivity.this).load(album.cover).into((ImageView) holder.itemView.findViewById(R.id.cover));
                ((TextView) holder.itemView.findViewById(R.id.name)).setText(album.name);
                ((TextView) holder.itemView.findViewById(R.id.count)).setText(album.paths.size() + "张");
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showPhotos(album);
                    }
                });
            }

            @Override
            public int getItemCount() {
                return albums.size();
            }
        });
    }

    private void showPhotos(Album album) {
        title.setText(album.name);
        photoAdapter = new PhotoAdapter(this, album.paths, new Function1<ArrayList<String>, Unit>() {
            @Override
            public Unit invoke(ArrayList<String> checked) {
                sure.setVisibility(checked.size() == 0 ? View.GONE : View.VISIBLE);
                sure.setText("上传(" + checked.size() + ")");
                return Unit.INSTANCE;
            }
        });
        rv.setLayoutManager(new GridLayoutManager(this, 3));
        rv.setAdapter(photoAdapter);
    }

    // 选好的图片交给吐槽页发送
    public void sure(View view) {
        Intent intent = new Intent(this, ComplainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putStringArrayListExtra("paths", new ArrayList<>(photoAdapter.getIsCheck()));
        startActivity(intent);
        finish();
    }

    @Override
    public void back(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        if (photoAdapter != null)
            showAlbums();
        else
            super.onBackPressed();
    }
}
