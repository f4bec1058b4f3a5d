package com.garlafen.bean.moments;

import com.zenbevel.ichat.bean.circle.Comment;

/**
 * A comment on a moment as the moments screens name it: the comment of the moment bean (a reply
 * names the user it answers).
 */
public class TMomentsComment extends Comment {
}
