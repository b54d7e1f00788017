/*
 * Fills the six view fields of a VoteRecyclerAdapter row holder from its layout, and clears them
 * on unbind. Each view is looked up by id and cast: one image view for the song picture, and five
 * text views for singer, song, album, publisher and the vote button.
 */
package com.jalridex.musicradio.Adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalridex.musicradio.R;

public class VoteRecyclerAdapter$ViewHolder$$ViewBinder<T extends VoteRecyclerAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * The field name text goes with each lookup, so a failed lookup or cast can name the field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view; 
    view = (View) finder.findRequiredView(source, R.id.Image, "field 'mImage'");
    target.mImage = (SimpleDraweeView) finder.castView(view, R.id.Image, "field 'mImage'");
    view = (View) finder.findRequiredView(source, R.id.Name, "field 'mName'");
    target.mName = (TextView) finder.castView(view, R.id.Name, "field 'mName'");
    view = (View) finder.findRequiredView(source, R.id.Song, "field 'mSong'");
    target.mSong = (TextView) finder.castView(view, R.id.Song, "field 'mSong'");
    view = (View) finder.findRequiredView(source, R.id.Album, "field 'mAlbum'");
    target.mAlbum = (TextView) finder.castView(view, R.id.Album, "field 'mAlbum'");
    view = (View) finder.findRequiredView(source, R.id.Publisher, "field 'mPublisher'");
    target.mPublisher = (TextView) finder.castView(view, R.id.Publisher, "field 'mPublisher'");
    view = (View) finder.findRequiredView(source, R.id.Vote, "field 'mVote'");
    target.mVote = (TextView) finder.castView(view, R.id.Vote, "field 'mVote'");
  }

  /**
   * Drops every bound view reference, in the same order that bind set them.
   */
  @Override public void unbind(T target) {
    target.mImage = null;
    target.mName = null;
    target.mSong = null;
    target.mAlbum = null;
    target.mPublisher = null;
    target.mVote = null;
  }
}
