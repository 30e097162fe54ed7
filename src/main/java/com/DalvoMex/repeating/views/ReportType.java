/*
 * The two kinds of report the settings feedback dialog can send: a problem report or general
 * feedback.
 */
package com.DalvoMex.repeating.views;

enum ReportType
{
    PROBLEM,
    FEEDBACK
}
