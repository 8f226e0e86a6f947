/*
 * Shows a wizard page with one checkbox and one description label for each template option, and
 * reports which options the user kept. createControl builds one group per enum constant, in
 * declaration order, and marks each option as selected. A checkbox listener writes the new state
 * into m_ButtonStates and then recomputes page completeness, so clearing every box shows an error
 * and marks the page incomplete. The addX queries read that map and treat options without a stored
 * state as selected, so before the page is built all of them report true.
 */
package com.ps.pvesdk.pde.template.plugin;

import com.ps.consul.eclipse.ui.UiPlugin;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class TemplateWizardPage extends WizardPage {
	
	/**
	 * Each constant supplies a checkbox label and a description. The label field, not Enum.name(),
	 * is the key in both maps, so labels must stay unique.
	 */
	private enum OPTION {
		IMPORT("Add Import", 
				"Enabling Import adds a simple pure::variants import wizard to the generated plugin.\n" 
				+ "This wizard is intended to create a Family model from a source file."),
		COMPARE("Add Compare",
				"Enabling Compare adds the pure::variants model compare to the generated plugin.\n"
				+ "This enables the user to compare the imported model with an external source file.\n"
				+ "The purpose of this is to update the model with the evolved external data."),
		MANIPULATOR("Add Manipulation", 
				"Enabling Manipulation adds the manipulator infrastructure to the generated plugin.\n"
				+ "The purpose of this is to change the imported model during import or synchronization.\n"
				+ "A manipulator can be used to modify the result of one import without modifying\n"
				+ "the connector code. There are some pure::variants importers that support\nmodifying the imported models."),
		VALIDATION("Add Model Validation", 
				"Enabling Model Validation adds a pure::variants model validation check to the\n"
				+ "generated plugin. This enables the user implement custom checks that ensure the\n"
				+ "syntactic validity of feature, family, and variant description models. Invalid model\n"
				+ "elements are flagged with problem markers, which appear in the editor and in Eclipe's\n"
				+ "Problems view."),
		TRANSFORMATION("Add Transformation",
				"Enabling Transformation adds a simple JavaClientTransformationModule stub to\n"
				+ "the generated plugin. It also sets up the necessary infrastructure for the\n"
				+ "transformation module. This module derives the resultant variant into an external\n"
				+ "data format which can be re-used by other tools.");
		
		public final String name;
		public final String infoText;
	
		private OPTION(String name, String infoText){
			this.name = name;
			this.infoText = infoText;
		}
	};
	
	/** Map of the state of the corresponding buttons. */
	private Map<String,Boolean>m_ButtonStates = new HashMap<>();
	
	/**
	 * Holds the checkbox for each option label; createGroup fills it.
	 */
	private Map<String,Button>m_Buttons = new HashMap<>();

	protected TemplateWizardPage(String pageName) {
		super(pageName);
		// The page image is looked up by key in the UI plugin's image manager.
		super.setImageDescriptor(UiPlugin.getDefault().getImageManager().getImageDescriptor("VARIANTS_WIZ"));
		super.setTitle("Select templates to generate.");
	    super.setMessage("Select template parts which are generated into the new plugin.", IMessageProvider.INFORMATION);
	}
	
	public boolean addImport() {
		return getButtonStateForAdd(OPTION.IMPORT);
	}
	
	public boolean addCompare(){
		return getButtonStateForAdd(OPTION.COMPARE);
	}
	
	public boolean addTransformation(){
		return getButtonStateForAdd(OPTION.TRANSFORMATION);
	}

	public boolean addManipulator() {
		return getButtonStateForAdd(OPTION.MANIPULATOR);
	}
	
	public boolean addValidation() {
		return getButtonStateForAdd(OPTION.VALIDATION);
	}

	private boolean getButtonStateForAdd(OPTION option) {
		// A missing key counts as selected, which matches the initial checked state of every box.
		return m_ButtonStates.containsKey(option.name) ? m_ButtonStates.get(option.name) : true;
	}
	
	@Override
	public void createControl(Composite parent) {
		Composite result = new Composite(parent, SWT.NONE);
		result.setLayout(new GridLayout(1, false));
		GridData gd = new GridData(GridData.FILL, GridData.FILL, true, true);
		result.setLayoutData(gd);
		for (OPTION o : OPTION.values()) {
			createGroup(result, o);
		}
		setControl(result);
	}

	/**
	 * As a side effect, this sets or clears the page error message. It returns false only when
	 * every option is deselected.
	 */
	public boolean isPageValid() {
		String error = null;

		// any template has to be selected
		boolean anySelected = false;
		for (OPTION o : OPTION.values()) {
			if (getButtonStateForAdd(o)) {
				anySelected = true;
				break;
			}
		}
		if (!anySelected) {
			error = "At least one template part has to be selected";
		}

		setErrorMessage(error);

		return error == null;
	}

	private void createGroup(Composite parent, OPTION option) {
		// The stored state is reset to true whenever the group is built, to match the box being
		// checked below.
		m_ButtonStates.put(option.name, true);
		
		Composite gr = new Composite(parent, SWT.NONE);
		gr.setLayout(new GridLayout(2, false));
		GridData gd = new GridData(GridData.FILL, SWT.NONE, true, false);
		gr.setLayoutData(gd);

		gd = new GridData(SWT.NONE, SWT.NONE, false, false);
		Button enable = new Button(gr, SWT.CHECK);
		enable.setText(option.name);
		enable.setSelection(true);
		enable.setEnabled(true);
		enable.setLayoutData(gd);
		enable.addSelectionListener(new SelectionListener() {

			@Override
			public void widgetSelected(SelectionEvent event) {
				// The map is updated before validation runs. Otherwise isPageValid would still see
				// the old state, and clearing the last checked box would not flag the page.
				m_ButtonStates.put(option.name, enable.getSelection());
				validatePage();
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent event) {
			}
		});
		m_Buttons.put(option.name, enable);

		Label infoLabel = new Label(gr, SWT.NONE);
		// The label spans both grid columns, so it sits on its own row below the checkbox.
		gd = new GridData(GridData.FILL, SWT.NONE, true, false, 2, 1);
		infoLabel.setText(option.infoText);
		infoLabel.setLayoutData(gd);
	}
	
	private void validatePage() {
		// Completeness follows isPageValid, which also updates the error message shown on the
		// page.
		setPageComplete(isPageValid());
	}
}
