package com.example.myapplication.event;

/** Posted by the login screens once a login has finished. */
public class LoginEvent {
}
