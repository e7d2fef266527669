package com.example.myapplication.event;

/** Asks the home feed to reload from the start. */
public class HomeReloadEvent {
}
