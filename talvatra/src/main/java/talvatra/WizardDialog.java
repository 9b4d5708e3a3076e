/*
 * Multi-page wizard dialog. It has a sidebar listing the pages, a header panel with the current
 * page's title, description and error text, a content area where one page component is active, and
 * button bars. The pages list holds the page order and the selection. enterPage moves the
 * selection through switchPage and then passes predecessor and successor information to
 * ButtonStateManager, which enables the buttons. When a page finishes with no further page,
 * tryFinish either closes with RESULT_OK or clears the page area and swaps in the close bar.
 */
package talvatra;

import com.miratra.q.gui.layout.TableGridLayoutFactory;
import com.miratra.q.gui.layout.UISpacings;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public abstract class WizardDialog extends AbstractDialog2
{
    private final ItemSelection3 pages = new ItemSelection3();

    /**
     * Each holds several components with one marked active: contentChild holds the page
     * components, and contentParent holds the navigation bar at index 0 and the close bar at index
     * 1.
     */
    private final ChildComponentAware contentChild = new ChildComponentAware();
    private final ChildComponentAware contentParent = new ChildComponentAware();
    private final HelpTopicHandler handler;
    private final InstructionPanel headerPanel;
    private final LabelListPanel sideBar;
    /**
     * Button of the CancelAction in the bottom bar; clearPage gives it to focusPage.
     */
    private final JButton finishButton;
    private final ButtonStateManager actions;
    /**
     * Assigned only by showPage. goToPage does not update it, but tryFinish, clearPage and
     * onCancel read it.
     */
    private WizardPage currentPage;
    private JComponent content;

    protected WizardDialog(HelpTopicHandler handler)
    {
        this(handler, null);
    }

    protected WizardDialog(HelpTopicHandler handler, Icon headerIcon)
    {
        Preconditions.checkNotNull(handler);
        this.handler = handler;

        headerPanel = new InstructionPanel(null, null, headerIcon);
        sideBar = new LabelListPanel(pages);

        Action2 previous = new PreviousAction(this);
        previous.setText(Messages2.getPreviousText());

        Action2 next = new NextAction(this);
        next.setText(Messages2.getNextText());

        Action2 finish = new FinishAction(this);
        finish.setText(Messages2.getFinishText());

        Action2 cancel = new CancelAction(this);
        cancel.setText(Messages2.getCloseText());

        // The manager's cancel slot gets an ApproveAction labelled with the cancel text and bound
        // to RESULT_CANCEL, while the CancelAction goes to the separate bottom bar.
        ApproveAction ok = new ApproveAction(this, Messages2.getCancelText(), RESULT_CANCEL);
        actions = new ButtonStateManager(previous, next, finish, ok);

        ButtonBar topbar = new ButtonBar();
        actions.installButtons(topbar);
        contentParent.add(topbar.getComponent());

        ButtonBar bottombar = new ButtonBar();
        finishButton = bottombar.createButton(cancel, ButtonType.cancel);

        contentParent.add(bottombar.getComponent());
        // The navigation bar, added first, is active at start; clearPage later switches to the
        // bottom bar.
        contentParent.setActive(contentParent.getComponent(0));
    }

    @Override
    protected final void buildContent()
    {
        TableGridLayoutFactory factory = new TableGridLayoutFactory();
        factory.addColumnNoStretch();
        factory.addColumnBetweenComponents();
        factory.addColumnStretchOnResize();
        factory.addColumnNoStretch(UISpacings.getInstance().getDialogInsets().right);

        // Seven rows are declared from top to bottom: top inset, a row that stretches only if
        // required, a gap of 6, the row that stretches on resize, the content-to-buttons space, a
        // fixed row and the bottom inset.
        factory.addRowNoStretch(UISpacings.getInstance().getDialogInsets().top);
        factory.addRowStretchIfRequired();
        factory.addRowNoStretch(6);
        factory.addRowStretchOnResize();
        factory.addRowNoStretch(UISpacings.getInstance().getContentToButtonsSpace());
        factory.addRowNoStretch();
        factory.addRowNoStretch(UISpacings.getInstance().getDialogInsets().bottom);

        factory.addComponent(buildLayout(), 0, 0, 4, 1);

        factory.addComponent(headerPanel.getComponent(), 0, 1, 2, 3);
        factory.addComponent(contentChild, 3, 2);
        factory.addComponent(contentParent, 5, 2);

        // content stays null until buildContent runs, so getContent returns null before that.
        content = factory.getContainer();
    }

    @Override
    public JComponent getContent()
    {
        return content;
    }

    @Override
    public void cancel()
    {
        // Cancelling performs the action in the manager's cancel slot, the one built with
        // RESULT_CANCEL.
        actions.getCancelAction().perform();
    }

    @Override
    protected void reset()
    {
        // Resets to the first page. With no pages added, enterPage's null check fails.
        enterPage(pages.getFirstItem());
        super.reset();
    }

    @Override
    protected void onWindowOpened()
    {
        super.onWindowOpened();
        // Every page gets onShow when the window opens, not only the selected one.
        for (WizardPage page = pages.getFirstItem(); page != null; page = pages.getNext(page))
        {
            page.onShow();
        }
        focusPage(pages.getSelected(), actions.getDefaultButton());
    }

    @Override
    protected void close(int result)
    {
        // Every page gets onHide after the close, matching the onShow loop in onWindowOpened.
        super.close(result);
        for (WizardPage page = pages.getFirstItem(); page != null; page = pages.getNext(page))
        {
            page.onHide();
        }
    }

    public HelpTopicHandler getFormatter()
    {
        return handler;
    }

    public final ButtonStateManager getFormatterContext()
    {
        return actions;
    }

    public final WizardPage getCurrentPage()
    {
        return pages.getSelected();
    }

    public final WizardPage getNextPage()
    {
        return pages.getNext(pages.getSelected());
    }

    public final WizardPage getPreviousPage()
    {
        return pages.getPrevious(pages.getSelected());
    }

    public void showPage(WizardPage page)
    {
        // The page is not added to the pages list, so next and previous never reach it; this
        // method only adds its component and records currentPage.
        addContent(page.getComponent());
        this.currentPage = page;
    }

    public void addPage(WizardPage page)
    {
        addContent(page.getComponent());
        pages.addItem(page);
    }

    public final boolean hasPage(WizardPage page)
    {
        // A page counts as present only while it is enabled in the pages list.
        return pages.isEnabled(page);
    }

    public void setPageEnabled(WizardPage page, boolean enabled)
    {
        pages.setEnabled(page, enabled);
        // Enabling or disabling a page can change whether a next or previous page exists, so the
        // buttons are recomputed for the selected page.
        updateButtons(pages.getSelected(), this.actions);
    }

    public final void goToPage(WizardPage page)
    {
        enterPage(page);
        // enterPage runs first, so getDefaultButton sees the updated action states.
        focusPage(page, actions.getDefaultButton());
    }

    public final void setHeaderInfo(JComponent component, String title, String description)
    {
        contentChild.setActive(component);
        headerPanel.setTitle(title);
        headerPanel.setPlainText(description);
    }

    public final void tryFinish()
    {
        // Closes with RESULT_OK when showPage was never used or its page's component is the active
        // content; otherwise it clears the page area and shows the close bar.
        if (this.currentPage == null || this.contentChild.getActive() == this.currentPage.getComponent())
        {
            close(RESULT_OK);
        }
        else
        {
            clearPage();
        }
    }

    public final void goToNextPageLater()
    {
        // The move is deferred through EdtChecks.runOnEdt, and the next page is looked up when the
        // task runs.
        EdtChecks.runOnEdt(new GoToNextPageTask(this));
    }

    public final void refreshNavigation()
    {
        // Re-enters the selected page to refresh the header and the buttons; with nothing
        // selected, the page area is cleared.
        if (pages.getSelected() != null)
        {
            goToPage(pages.getSelected());
            return;
        }
        clearPage();
    }

    public void goToPrevious()
    {
        // On the first page getPreviousPage is null and enterPage's check fails; updateButtons
        // disables previous there.
        goToPage(getPreviousPage());
    }

    final void addContent(JComponent component)
    {
        contentChild.add(component);
    }

    protected void enterPage(WizardPage page)
    {
        Preconditions.checkNotNull(page);
        // Passing the same page twice makes it both the page whose callbacks run and the new
        // selection.
        switchPage(page, page);
        updateButtons(page, actions);
    }

    public void setHeader(String message, boolean valid)
    {
        headerPanel.setErrorText(message);
        // A validation result both sets the header error text and sets pageValid, which gates next
        // and finish.
        actions.setPageValid(valid);
    }

    void onNext()
    {
        WizardPage page = getCurrentPage();
        // The current page's leave check must pass before its onNext runs; on failure the handler
        // reports it and nothing moves.
        if (!checkCanLeave(page))
            return;
        page.onNext(this);
    }

    void onFinish()
    {
        WizardPage page = getCurrentPage();
        if (!checkCanLeave(page))
            return;
        page.onFinish(this);
    }

    private boolean checkCanLeave(WizardPage pageProvider)
    {
        try
        {
            pageProvider.checkCanLeave(this);
            return true;
        }
        catch (InvalidFormatException e)
        {
            // An InvalidFormatException from the page is passed to the handler and turned into
            // false.
            handler.handle(e);
            return false;
        }
    }

    final void onCancel()
    {
        // Requires a page set by showPage; it runs the same leave check and then that page's
        // onFinish.
        Preconditions.checkNotNull(currentPage);
        if (!checkCanLeave(currentPage))
            return;
        currentPage.onFinish(this);
    }

    private void focusPage(WizardPage provider, JButton defaultButton)
    {
        // The default button is set later through invokeLater, while focus is requested now. Focus
        // goes to the page's default focus, else the default button, else nowhere.
        if (defaultButton != null)
        {
            SwingUtilities.invokeLater(new DefaultButtonTask(this, defaultButton));
        }
        JComponent focus = provider.getDefaultFocus();
        if (focus == null)
            focus = defaultButton;
        if (focus != null)
            focus.requestFocusInWindow();
    }

    private JComponent buildLayout()
    {
        TableGridLayoutFactory factory = new TableGridLayoutFactory();
        factory.addColumnNoStretch(UISpacings.getInstance().getDialogInsets().left);
        factory.addColumnNoStretch();
        factory.addColumnBetweenComponents();

        factory.addRowNoStretch(UISpacings.getInstance().getDialogInsets().top);
        factory.addRowNoStretch();
        factory.addRowBetweenComponents();

        factory.addComponent(sideBar, 1, 1);

        JComponent panel = factory.getContainer();

        panel.setOpaque(true);
        // The sidebar background uses the Tree.background color on the Apple look and feel and the
        // window color otherwise.
        panel.setBackground(UIManager.getColor(Platform.isAppleLookAndFeel() ? "Tree.background" : "window"));
        panel.setBorder(new PanelBorder(UIManager.getColor("control"), false, false, true, true));

        return panel;
    }

    private void clearPage()
    {
        // There is nothing to clear unless showPage set a current page.
        if (this.currentPage == null)
            return;

        // Runs the current page's callbacks with a null selection, so no page stays selected.
        switchPage(this.currentPage, null);
        pages.setSelected(null);

        // Previous, next and the manager's cancel action are turned off. The close bar at index 1
        // then replaces the navigation bar, and focus goes to the bottom button unless the page
        // names its own focus.
        this.actions.setPreviousAllowed(false);
        this.actions.setHasNextPage(false);
        this.actions.getCancelAction().setEnabled(false);

        contentParent.setActive(contentParent.getComponent(1));
        focusPage(currentPage, finishButton);
    }

    private void switchPage(WizardPage previous, WizardPage next)
    {
        // The callbacks go to previous: onBeforeShow runs before its header is set, and onAttach
        // runs after the selection moves to next.
        previous.onBeforeShow(this);
        setHeaderInfo(previous.getComponent(), previous.getName(), previous.getHeader());
        pages.setSelected(next);
        previous.onAttach(this);
    }

    private void updateButtons(WizardPage page, ButtonStateManager actions)
    {
        // Previous is allowed when the given page has a predecessor. Next is judged from the
        // selected page, which enterPage has just set to the same page.
        actions.setPreviousAllowed(pages.getPrevious(page) != null);
        actions.setHasNextPage(pages.getNext(pages.getSelected()) != null);
    }
}
