package com.meltedor.entity;

import model.ResultRecord;

/** A case state as XmlDataHandler reads it: the same record as model.ResultRecord. */
public class CallState extends ResultRecord {
}
