package com.example.myapplication.bean.eventbus;

/** Posted after the user blocked someone, so feeds reload. */
public class EventBlockUser {
}
