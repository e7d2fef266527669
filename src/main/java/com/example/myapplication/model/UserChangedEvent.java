package com.example.myapplication.model;

/** The signed-in user changed; the user's dynamics list reloads for the session user. */
public class UserChangedEvent {
}
