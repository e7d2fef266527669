package com.example.myapplication.bean.eventbus;

/** Asks the home feed to reload. */
public class EventMainHomeRefresh {
}
