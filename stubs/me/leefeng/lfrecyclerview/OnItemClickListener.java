package me.leefeng.lfrecyclerview;

/**
 * Stand-in for the lfrecyclerview library's OnItemClickListener (the library is not served): told
 * the adapter position of a row of an LFRecyclerView that was clicked or long-clicked.
 */
public interface OnItemClickListener {
    void onClick(int position);

    void onLongClick(int position);
}
