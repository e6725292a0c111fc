/*
 * Carries no fields, so its type alone is the event's meaning.
 */
package com.pridario.xxys.model

class DownloadPathEvent
