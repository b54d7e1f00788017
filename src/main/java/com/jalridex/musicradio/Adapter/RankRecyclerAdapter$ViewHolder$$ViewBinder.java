/*
 * Wires the twelve views of a ranking row into RankRecyclerAdapter.ViewHolder. They cover both the
 * top layout used for the first row and the normal layout used for the rest. bind finds each id in
 * the source view and casts it to the field's type, and unbind sets all twelve fields back to
 * null.
 */
package com.jalridex.musicradio.Adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalridex.musicradio.R;

public class RankRecyclerAdapter$ViewHolder$$ViewBinder<T extends RankRecyclerAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws with the quoted field description when an id is missing, so the item
    // layout must contain the views of both layouts even though a row shows only one.
    view = finder.findRequiredView(source, R.id.TopLayout, "field 'mTopLayout'");
    target.mTopLayout = finder.castView(view, R.id.TopLayout, "field 'mTopLayout'");
    view = finder.findRequiredView(source, R.id.TopImage, "field 'mTopImage'");
    target.mTopImage = finder.castView(view, R.id.TopImage, "field 'mTopImage'");
    view = finder.findRequiredView(source, R.id.TopName, "field 'mTopName'");
    target.mTopName = finder.castView(view, R.id.TopName, "field 'mTopName'");
    view = finder.findRequiredView(source, R.id.TopAlbum, "field 'mTopAlbum'");
    target.mTopAlbum = finder.castView(view, R.id.TopAlbum, "field 'mTopAlbum'");
    view = finder.findRequiredView(source, R.id.TopMusic, "field 'mTopMusic'");
    // mTopMusic is declared as a plain View, so the found view is assigned without a cast; mMusic
    // below is handled the same way.
    target.mTopMusic = view;
    view = finder.findRequiredView(source, R.id.NormalLayout, "field 'mNormalLayout'");
    target.mNormalLayout = finder.castView(view, R.id.NormalLayout, "field 'mNormalLayout'");
    view = finder.findRequiredView(source, R.id.Image, "field 'mImage'");
    target.mImage = finder.castView(view, R.id.Image, "field 'mImage'");
    view = finder.findRequiredView(source, R.id.Rank, "field 'mRank'");
    target.mRank = finder.castView(view, R.id.Rank, "field 'mRank'");
    view = finder.findRequiredView(source, R.id.Name, "field 'mName'");
    target.mName = finder.castView(view, R.id.Name, "field 'mName'");
    view = finder.findRequiredView(source, R.id.Song, "field 'mSong'");
    target.mSong = finder.castView(view, R.id.Song, "field 'mSong'");
    view = finder.findRequiredView(source, R.id.Album, "field 'mAlbum'");
    target.mAlbum = finder.castView(view, R.id.Album, "field 'mAlbum'");
    view = finder.findRequiredView(source, R.id.Music, "field 'mMusic'");
    target.mMusic = view;
  }

  @Override public void unbind(T target) {
    target.mTopLayout = null;
    target.mTopImage = null;
    target.mTopName = null;
    target.mTopAlbum = null;
    target.mTopMusic = null;
    target.mNormalLayout = null;
    target.mImage = null;
    target.mRank = null;
    target.mName = null;
    target.mSong = null;
    target.mAlbum = null;
    target.mMusic = null;
  }
}
