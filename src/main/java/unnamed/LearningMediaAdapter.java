package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import com.varunest.sparkbutton.SparkButton;

import com.google.gson.Gson;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import net.lanneza.pt.NativeAdLoader;
import net.lanneza.pt.R;
import net.lanneza.pt.activities.CreatorActivity;
import net.lanneza.pt.activities.LearningMediaDetailActivity;
import net.lanneza.pt.api.modle.Creator;
import net.lanneza.pt.models.LearningMedia;

/**
 * Adapter for the learning media list. Each row's view type comes from the item's own type. Type 3
 * rows are native ads and all others are media cards.
 */
public class LearningMediaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    private List<LearningMedia> mediaList;

    private boolean onCreatorPage;

    /**
     * Creator image and name get click listeners only when onCreatorPage is false.
     */
    public LearningMediaAdapter(List<LearningMedia> mediaList, boolean onCreatorPage) {
        this.mediaList = mediaList;
        this.onCreatorPage = onCreatorPage;
    }

    @Override
    public int getItemViewType(int position) {
        // Type values: 3 is a native ad, 0 a video, 1 a podcast. Every other value falls through
        // to the article layout.
        return mediaList.get(position).getType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Context is kept from the first parent seen. openCreator and openMediaDetail use it, so
        // they only work after a holder has been created.
        context = parent.getContext();
        // 3: native ad, 0: video, 1: podcast, anything else: article
        if (viewType == LearningMedia.AD_TYPE) {
            View view = LayoutInflater.from(context).inflate(R.layout.nativ_ad_row, parent, false);
            return new NativeAdViewHolder(view);
        } else if (viewType == LearningMedia.VIDEO_TYPE) {
            View view = LayoutInflater.from(context).inflate(R.layout.video_list_row, parent, false);
            return new VideoViewHolder(view);
        } else if (viewType == LearningMedia.PODCAST_TYPE) {
            View view = LayoutInflater.from(context).inflate(R.layout.podcast_list_row, parent, false);
            return new PodcastViewHolder(view);
        } else {
            // Type 2 and any unknown type land here. Only type 2 later gets its image loaded in
            // bindMediaItem.
            View view = LayoutInflater.from(context).inflate(R.layout.article_list_row, parent, false);
            return new ArticleViewHolder(view);
        }

    }


    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes when the list is reordered.
        return position;
    }

    @Override
    public int getItemCount() {
        return mediaList.size();
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == LearningMedia.AD_TYPE) {
            final NativeAdViewHolder adHolder = (NativeAdViewHolder) holder;
            // Mark the holder as loaded once the ad arrives and refresh the list
            NativeAdLoader nativeAdLoader = new NativeAdLoader(adHolder.adContainer, new NativeAdLoader.Callback() {
                @Override
                public void onAdLoaded() {
                    adHolder.loaded = true;
                    LearningMediaAdapter.this.notifyDataSetChanged(); // notify the adapter
                }

                @Override
                public void onAdFailed() {
                }
            });
            // loaded is set in onAdLoaded, so later binds of this holder skip load. A new loader
            // object is still built on every bind.
            if(!adHolder.loaded){
                nativeAdLoader.load(); // load the ad if needed
            }
        } else {
            // Every type other than 3 must have been created as a MediaViewHolder subclass, or
            // this cast throws.
            MediaViewHolder mediaHolder = (MediaViewHolder) holder;
            bindMediaItem(mediaHolder);
        }
    }

    /**
     * THis method bind the media Items to the views
     *
     * @param holder - the media ViewHolder
     */
    private void bindMediaItem(final MediaViewHolder holder) {

        final LearningMedia media = mediaList.get(holder.getAdapterPosition());
        // Setting the card view elements
        holder.titleView.setText(media.getTitle());
        // The label is the first letter of the uppercased category, e.g. "grammar" gives "G". An
        // empty category throws StringIndexOutOfBoundsException.
        final String category = media.getCategory().toUpperCase().substring(0, 1);
        holder.categoryView.setText(category);

        final String mediaId = media.getId(); // media identifier

        Log.i("tag", "media id: " + mediaId);

        String date = media.getDate();

        // With no creator, the channel name and image are cleared, so a recycled row shows and
        // opens nothing of an earlier item's creator.
        final Creator creator = media.getCreator();
        if (creator != null) {

            holder.channelNameView.setText(creator.getName());
            // Load the channel image
            Picasso.get().load("http://learning.example" + creator.getImageUrl()).into(holder.channelImage);

            // Forwarding the use to the creator details activity
            if (!onCreatorPage) {
                holder.channelImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        openCreator(creator);

                    }
                });

                holder.channelNameView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        openCreator(creator);

                    }
                });
            }


        } else {
            holder.channelNameView.setText("");
            Picasso.get().cancelRequest(holder.channelImage);
            holder.channelImage.setImageDrawable(null);
            holder.channelImage.setOnClickListener(null);
            holder.channelNameView.setOnClickListener(null);
        }

        // The date is bound before the favourite state. A date it cannot parse is left blank.
        bindDate(holder, date);

        // Set the star button from the favourite state
        boolean isFavourite = isFavourite(mediaId);
        // The favourite state is read from favourites_media on every bind, so a recycled holder
        // shows the current item's state.
        if (isFavourite) {
            holder.starButton.setChecked(true);
        } else {
            holder.starButton.setChecked(false);
        }

        // Adding to favorite list
        holder.starButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // When isChecked() is false, a row with this id and today's date is inserted. Otherwise
                // rows with this id are deleted.
                if (!holder.starButton.isChecked()) {

                    // Locale.US keeps the stored date in ASCII digits as yyyy-MM-dd, whatever the
                    // device locale.
                    String date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("id", media.getId());
                    contentValues.put("date", date);
                    // Insert into the database
                    DatabaseHelper databaseHelper = DatabaseHelper.getInstance();
                    SQLiteDatabase database = databaseHelper.getPrimaryDb();
                    database.insert("favourites_media", null, contentValues);
                    // Update the star button state and animate it
                    holder.starButton.setChecked(true);
                    holder.starButton.playAnimation();
                } else {

                    DatabaseHelper databaseHelper = DatabaseHelper.getInstance();
                    SQLiteDatabase database = databaseHelper.getPrimaryDb();
                    // Remove from the database
                    database.delete("favourites_media", "id = ?", new String[]{media.getId()});
                    // Set the star button to unchecked
                    holder.starButton.setChecked(false);

                }
            }
        });


        // Open the detail media
        holder.arrowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The star button's isChecked() value is passed on and stored under the starred extra.
                openMediaDetail(media, category, holder.starButton.isChecked());


            }
        });

        // A tap anywhere on the row opens the detail screen, the same as the arrow button.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                openMediaDetail(media, category, holder.starButton.isChecked());

            }
        });


        // Image loading dispatches on the holder's type: 0 video, 1 podcast, 2 article.
        if (holder.getItemViewType() == LearningMedia.VIDEO_TYPE) {
            // Handle Video
            final String videoID;
            String youtubeUrl = media.getYoutubeUrl();

            // The id is the text after the last "watch?v=", e.g. "...watch?v=abc123" gives
            // "abc123". Without that marker (a short link or an embed address) it is the text after
            // the last "/".
            int marker = youtubeUrl.lastIndexOf("watch?v=");
            videoID = marker >= 0 ? youtubeUrl.substring(marker + 8) : youtubeUrl.substring(youtubeUrl.lastIndexOf('/') + 1);


            Picasso photoLoader = Picasso.get();
            String thumbnailURLHQ = String.format("https://img.youtube.com/vi/%s/maxresdefault.jpg", videoID);
            final VideoViewHolder videoViewHolder = (VideoViewHolder) holder;
            // The progress bar is hidden on both success and error. The play button is shown only
            // when the thumbnail loads.
            photoLoader.load(thumbnailURLHQ).into(videoViewHolder.thumbnailImage, new Callback() {
                @Override
                public void onError(Exception e) {
                    videoViewHolder.progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onSuccess() {

                    videoViewHolder.progressBar.setVisibility(View.GONE);
                    videoViewHolder.playButton.setVisibility(View.VISIBLE);

                }
            });

        } else if (holder.getItemViewType() == LearningMedia.PODCAST_TYPE) {
            // Handle listen podcast

            final String imageUrl = "http://learning.example" + media.getImageFile();
            final PodcastViewHolder podcastViewHolder = (PodcastViewHolder) holder;
            Picasso.get().load(imageUrl).into(podcastViewHolder.podcastImage, new Callback() {
                @Override
                public void onError(Exception e) {
                    podcastViewHolder.progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onSuccess() {
                    podcastViewHolder.progressBar.setVisibility(View.GONE);
                }
            });

        } else if (holder.getItemViewType() == LearningMedia.ARTICLE_TYPE) {
            // Handle read Article

            final String imageUrl = "http://learning.example" + media.getImageFile();
            final ArticleViewHolder articleViewHolder = (ArticleViewHolder) holder;
            // Setting the image file
            Picasso.get().load(imageUrl).into(articleViewHolder.articleImage, new Callback() {
                @Override
                public void onError(Exception e) {
                    articleViewHolder.progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onSuccess() {
                    articleViewHolder.progressBar.setVisibility(View.GONE);

                }
            });
        }

    }

    /**
     * The creator is passed to CreatorActivity as JSON under "creator_model_key".
     */
    private void openCreator(Creator creator) {

        Intent creatorIntent = new Intent(context, CreatorActivity.class);
        Gson converter = new Gson();
        String creatorJson = converter.toJson(creator, Creator.class);
        creatorIntent.putExtra("creator_model_key", creatorJson);
        context.startActivity(creatorIntent);

    }

    /**
     * The media JSON goes under "full_screen_video_id". The boolean argument is stored under
     * "learning_media_detail_starred".
     */
    private void openMediaDetail(LearningMedia media, String category, boolean starred) {

        Intent detailIntent = new Intent(context, LearningMediaDetailActivity.class);
        Gson jsonConverter = new Gson();
        String mediaJson = jsonConverter.toJson(media, LearningMedia.class);
        detailIntent.putExtra("full_screen_video_id", mediaJson);
        detailIntent.putExtra("learning_media_detail_label", category);
        detailIntent.putExtra("learning_media_detail_starred", starred);
        context.startActivity(detailIntent);

    }

    /**
     * Isfavourite - tests if the mediaId is a favourite or not.
     *
     * @param mediaId - the media identifier
     * @return - boolean - `true` if the media is a favourite else `false`.
     */
    private boolean isFavourite(String mediaId) {
        // Returns true when at least one favourites_media row has this id. The cursor is closed
        // before returning on both paths.
        DatabaseHelper databaseHelper = DatabaseHelper.getInstance();
        SQLiteDatabase database = databaseHelper.getPrimaryDb();
        String[] selectionArr = new String[]{mediaId};
        String query = "SELECT * FROM favourites_media WHERE id=?";
        Cursor cursor = database.rawQuery(query, selectionArr);
        boolean isFavourite = false;
        if (cursor.moveToFirst()) {
            isFavourite = true;
        }
        cursor.close(); // Closing
        return isFavourite;
    }

    /**
     * Bind the Date from media to the card view
     *
     * @param holder     - the viewHolder
     * @param dateString - the date string
     */

    private void bindDate(MediaViewHolder holder, String dateString) {
        // Input must be yyyy-MM-dd. On ParseException no date is shown.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Date date = null;
        try {
            date = dateFormat.parse(dateString);

        } catch (ParseException e) {
            e.printStackTrace();
            holder.dateView.setText("");
            return;
        }
        //Getting the day, month and year
        String day = (String) DateFormat.format("dd", date);
        String month = (String) DateFormat.format("MMMM", date);
        String year = (String) DateFormat.format("yyyy", date);


        // Output is day, full month name and year. The month name comes from DateFormat.format,
        // not from the Locale.US parser.
        holder.dateView.setText(String.format("%s %s %s", day, month, year));

    }

    /**
     * Parent ViewHolder for the media
     */
    class MediaViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        TextView dateView;
        TextView categoryView;
        SparkButton starButton;
        SparkButton arrowButton;
        CircleImageView channelImage;
        TextView channelNameView;

        MediaViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title);
            dateView = itemView.findViewById(R.id.date_txv);
            categoryView = itemView.findViewById(R.id.category_label);
            starButton = itemView.findViewById(R.id.star_btn);
            arrowButton = itemView.findViewById(R.id.arrow);
            channelImage = itemView.findViewById(R.id.channel_image);
            channelNameView = itemView.findViewById(R.id.channel_name);

        }
    }

    /**
     * Video media: ViewHolder
     */
    class VideoViewHolder extends MediaViewHolder {

        /**
         * progress_bar is looked up by the same id in all three subclasses.
         */
        ImageView thumbnailImage;
        ProgressBar progressBar;
        ImageView playButton;


        VideoViewHolder(View videoView) {
            super(videoView);
            thumbnailImage = videoView.findViewById(R.id.youtube_thumbnail);
            progressBar = videoView.findViewById(R.id.progress_bar);
            playButton = videoView.findViewById(R.id.play_btn);
        }
    }

    /**
     * Podcast media: - viewHolder
     */

    class PodcastViewHolder extends MediaViewHolder {


        ImageView podcastImage;
        ProgressBar progressBar;


        PodcastViewHolder(View podcastView) {
            super(podcastView);
            podcastImage = podcastView.findViewById(R.id.podcast_image_view);
            progressBar = podcastView.findViewById(R.id.progress_bar);


        }

    }


    /**
     * Article Media: ViewHolder
     */
    class ArticleViewHolder extends MediaViewHolder {

        ImageView articleImage;
        ProgressBar progressBar;


        ArticleViewHolder(View articleView) {
            super(articleView);
            articleImage = articleView.findViewById(R.id.article_view);
            progressBar = articleView.findViewById(R.id.progress_bar);
        }
    }

}
