/*
 * Holds one shared, replaceable set of spacing values: insets for frames and dialogs and gaps
 * between components, editors, separators and buttons. The layout factory reads the gaps through
 * getInstance when it adds spacer rows and columns, so an instance passed to setInstance affects
 * only layouts built afterwards.
 */
package com.miratra.q.gui.layout;

import java.awt.Insets;

public class UISpacings {
	/**
	 * Default instance used until setInstance replaces it; the field is static and not final, so
	 * every caller of getInstance sees the latest replacement.
	 */
	private static UISpacings dialogSpaces = new UISpacings(
			new Insets(4, 4, 3, 3),
			new Insets(10, 10, 9, 9),
			10,
			5,
			4,
			16,
			8
	);

	private final Insets frameInsets;
	private final Insets dialogInsets;
	private final int gapX;
	private final int gapY;
	private final int editorGapX;
	private final int separatorGapY;
	private final int contentToButtonsSpace;

	public static UISpacings getInstance() {
		return dialogSpaces;
	}

	public static void setInstance(final UISpacings dialogSpaces_) {
		if (dialogSpaces_ == null) {
			throw new NullPointerException("dialogSpaces must not be null");
		}

		dialogSpaces = dialogSpaces_;
	}

	public UISpacings(final Insets frameInsets,
					  final Insets dialogInsets,
					  final int gapX,
					  final int gapY,
					  final int editorGapX,
					  final int separatorGapY,
					  final int contentToButtonsSpace) {
		if (frameInsets == null) {
			throw new NullPointerException("frameInsets must not be null");
		}
		if (dialogInsets == null) {
			throw new NullPointerException("dialogInsets must not be null");
		}

		this.frameInsets = frameInsets;
		this.dialogInsets = dialogInsets;
		this.gapX = gapX;
		this.gapY = gapY;
		this.editorGapX = editorGapX;
		this.separatorGapY = separatorGapY;
		this.contentToButtonsSpace = contentToButtonsSpace;
	}

	public Insets getFrameInsets() {
		// Returns a copy so callers that change the returned Insets cannot alter the stored values
		// shared by all users of this instance.
		return new Insets(frameInsets.top, frameInsets.left, frameInsets.bottom, frameInsets.right);
	}

	public Insets getDialogInsets() {
		return new Insets(dialogInsets.top, dialogInsets.left, dialogInsets.bottom, dialogInsets.right);
	}

	public int getGapX() {
		return gapX;
	}

	public int getGapY() {
		return gapY;
	}

	public int getEditorGapX() {
		return editorGapX;
	}

	public int getSeparatorGapY() {
		return separatorGapY;
	}

	public int getContentToButtonsSpace() {
		return contentToButtonsSpace;
	}
}
