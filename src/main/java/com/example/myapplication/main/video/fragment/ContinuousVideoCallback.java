/*
 * Declares two no-argument callbacks: one for a page being selected, one for its release.
 */
package com.example.myapplication.main.video.fragment;

public interface ContinuousVideoCallback {

    void onPageSelected();

    void onPageReleased();
}
