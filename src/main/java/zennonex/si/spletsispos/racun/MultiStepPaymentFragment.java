/*
 * Runs a four-step form inside one container and shows one step at a time. onCreateView inflates
 * the host layout and the four step layouts, builds one numbered indicator per step, and shows
 * step 0. The Previous and Next buttons move the shared currentStep index and redraw through
 * showCurrentStep. Next on the last step calls submitForm, which closes the fragment. steps must
 * be built before initializeStepIndicators and showCurrentStep run, because both read it.
 */
package zennonex.si.spletsispos.racun;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import zennonex.si.spletsispos.R;
import zennonex.si.spletsispos.app.BlagajnaPos;

public class MultiStepPaymentFragment extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private LinearLayout containerLayout;
    private LinearLayout stepIndicatorsLayout;
    private Button previousButton;
    private Button nextButton;

    /**
     * Each step view is inflated with attachToRoot false, so none has a parent until
     * showCurrentStep adds it to containerLayout.
     */
    private View[] steps;
    private TextView[] stepIndicators;
    /**
     * Ranges from 0 to steps.length - 1 (0 to 3 here), held in range only by the bounds checks in
     * the two click handlers.
     */
    private int currentStep = 0;

    public MultiStepPaymentFragment() {
        // Required empty public constructor
    }

    /**
     * Adds one TextView per step, in order, labelled from 1, so four steps give "1" to "4". steps
     * and stepIndicatorsLayout must already be set.
     */
    private void initializeStepIndicators() {
        stepIndicators = new TextView[steps.length];
        for (int i = 0; i < steps.length; i++) {
            TextView stepIndicator = new TextView(getActivity());
            stepIndicator.setText(String.valueOf(i + 1));
            stepIndicator.setTextColor(Color.WHITE);
            stepIndicator.setTextSize(18); // Adjust as needed
            stepIndicator.setGravity(android.view.Gravity.CENTER);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(10, 0, 10, 0); // Adjust as needed
            stepIndicator.setLayoutParams(params);

            stepIndicatorsLayout.addView(stepIndicator);
            stepIndicators[i] = stepIndicator;

            // Optionally add arrows between step indicators
            if (i < steps.length - 1) {
                // Called only between indicators, so four steps give three calls.
                addArrowIndicator(stepIndicatorsLayout);
            }
        }
    }

    private void addArrowIndicator(LinearLayout container) {
        // No arrow is shown between the step indicators
    }

    /**
     * The bundle goes into the fragment arguments, which survive recreation, and onCreate reads it
     * back.
     */
    public static MultiStepPaymentFragment newInstance(String param1, String param2) {
        MultiStepPaymentFragment fragment = new MultiStepPaymentFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Dependency injection start
        ((BlagajnaPos) getActivity().getApplication()).inject(this);
        // Dependency injection end

        if (getArguments() != null) {
            // Set only when the fragment came from newInstance; otherwise both fields stay null.
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_multistep_payment, container, false);

        containerLayout = view.findViewById(R.id.containerLayout);
        previousButton = view.findViewById(R.id.previousButton);
        nextButton = view.findViewById(R.id.nextButton);
        stepIndicatorsLayout = view.findViewById(R.id.stepIndicatorsLayout);

        // Initialize steps
        steps = new View[]{
                inflater.inflate(R.layout.step1_customer_info, containerLayout, false),
                inflater.inflate(R.layout.step2_payment_info, containerLayout, false),
                inflater.inflate(R.layout.step3_napitnina, containerLayout, false),
                inflater.inflate(R.layout.step4_confirm, containerLayout, false)
        };

        // Indicators come first because showCurrentStep ends in updateStepIndicators, which reads
        // stepIndicators.
        initializeStepIndicators();
        showCurrentStep();

        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentStep > 0) {
                    currentStep--;
                    showCurrentStep();
                }
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the last index (3), Next submits instead of advancing, so currentStep never
                // goes past the end of steps.
                if (currentStep < steps.length - 1) {
                    currentStep++;
                    showCurrentStep();
                } else {
                    // Handle form submission
                    submitForm();
                }
            }
        });

        return view;
    }

    /**
     * The old step is removed before the new one is added. Otherwise steps would stack up, and
     * re-adding a step view that still has a parent would throw.
     */
    private void showCurrentStep() {
        containerLayout.removeAllViews();
        containerLayout.addView(steps[currentStep]);

        // Show/hide previous button based on current step
        previousButton.setVisibility(currentStep > 0 ? View.VISIBLE : View.INVISIBLE);

        // Update next button text based on current step
        nextButton.setText(currentStep < steps.length - 1 ? "Next" : "Submit");

        // Update step indicators
        updateStepIndicators();
    }

    /**
     * Pops the parent back stack, which closes this fragment; no step data is read.
     */
    private void submitForm() {
        // Here, you can collect data from each step's views and validate the form before submission.
        getParentFragmentManager().popBackStack();
    }

    private void updateStepIndicators() {
        for (int i = 0; i < stepIndicators.length; i++) {
        }
    }
}
