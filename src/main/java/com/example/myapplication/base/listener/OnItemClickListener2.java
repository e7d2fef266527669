package com.example.myapplication.base.listener;

/**
 * Same callback as OnItemClickListener, under the name the home list views use.
 */
public interface OnItemClickListener2<T> extends OnItemClickListener<T> {
}
