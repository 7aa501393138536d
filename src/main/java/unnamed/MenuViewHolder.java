package unnamed;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ms.square.android.expandabletextview.ExpandableTextView;

import net.lanneza.pt.R;

/**
 * Holds one list row's views, looked up once in the constructor, and toggles the row between open
 * and closed. expand and collapse set the inherited expanded flag and the arrow image, so callers
 * can read the state from the holder without asking the views.
 */
public class MenuViewHolder extends WordViewHolder {
	public  ImageButton     arrowButton;
	public  ImageButton     shareButton;
	public  ImageButton     copyButton;
	public  ProgressBar     progressBar;
	public  TextView        menuTitle;
	public  TextView        indexView;
	public  ExpandableTextView      expandTextView;
	public  LinearLayout    headerLayout;
	public  LinearLayout    expandableLayout;
	public  View            dividerLine;
	public  View            noResultView;
	public  RecyclerView    onlineList;
	/**
	 * Public and not set by this class.
	 */
	public  boolean         selected;

	public MenuViewHolder( View itemView ) {
		super( itemView );
		// findViewById returns null when the id is absent from itemView, and expand or collapse
		// would then throw on that field.
		headerLayout = itemView.findViewById( R.id.header_layout );
		expandableLayout = itemView.findViewById( R.id.expandable_layout );
		menuTitle = itemView.findViewById( R.id.menu_title );
		indexView = itemView.findViewById( R.id.index );
		expandTextView = itemView.findViewById( R.id.expand_text_view );
		arrowButton = itemView.findViewById( R.id.arrow );
		shareButton = itemView.findViewById( R.id.share );
		copyButton = itemView.findViewById( R.id.copy );
		progressBar = itemView.findViewById( R.id.online_prg );
		dividerLine = itemView.findViewById( R.id.divider_line );
		noResultView = itemView.findViewById( R.id.no_result_view );
		// dividerLine, noResultView and onlineList are only looked up here, so callers set their
		// content and visibility.
		onlineList = itemView.findViewById( R.id.online_main_list );
	}

	public void expand( ) {
		expandableLayout.setVisibility( View.VISIBLE );
		// expanded is declared in WordViewHolder, not here.
		expanded = true;
		// expand hides the progress bar, but collapse leaves it alone, so after expand it stays
		// hidden until some caller shows it.
		progressBar.setVisibility( View.GONE );
		arrowButton.setImageResource( R.drawable.arrow_up );
	}

	/**
	 * Switches the arrow back to down, hides the expandable part and clears expanded.
	 */
	public void collapse( ) {
		// collapse sets no progress bar state, so it undoes only the arrow, the layout and the
		// flag.
		arrowButton.setImageResource( R.drawable.arrow_down );
		expandableLayout.setVisibility( View.GONE );
		expanded = false;
	}
}
