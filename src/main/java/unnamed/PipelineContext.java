package unnamed;

/** What a pipeline step is built for; the step made from it checks configurations (selector 16). */
public interface PipelineContext {
}
